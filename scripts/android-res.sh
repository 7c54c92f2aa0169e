#!/usr/bin/env bash
# Run by the pom (exec-maven-plugin, phase generate-sources). Needs bash, unzip, aapt, sqlite3.
#  1. unpacks every AAR that dependency:build-classpath listed (phase initialize, in
#     Maven's resolution order): target/android/aars.txt (compile+runtime scope) and
#     target/android/aars-all.txt (all scopes, so also test-only AARs such as
#     androidx.test:monitor that Robolectric brings);
#  2. extracts each AAR's classes.jar (and libs/*.jar) into target/classes
#     (test-only AARs: target/test-classes), which puts them on the compile and test
#     class path exactly like the project's own classes;
#  3. runs aapt once over the app's res + every main AAR's res (--auto-add-overlay),
#     writing R.java for the app package and every library package (--extra-packages)
#     into target/generated-sources/r, and the binary resource apk (with the app's
#     assets) target/android/resources.ap_, which Robolectric loads through
#     src/test/resources/com/android/tools/test_config.properties.
set -euo pipefail

BASEDIR=${BASEDIR:-$PWD}
OUT=${BUILD_DIR:-$BASEDIR/target}
FRAMEWORK=${AAPT_FRAMEWORK:-/usr/share/android-framework-res/framework-res.apk}
EXTRA_PKGS="teldavo.citnavigationlib:com.teldavo.cit:com.teldavo.utils.alert"
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
RES=$BASEDIR/src/main/res
ASSETS=$BASEDIR/src/main/assets
WORK=$OUT/android
GEN=$OUT/generated-sources/r

if ! command -v aapt >/dev/null 2>&1 || [ ! -f "$FRAMEWORK" ]; then
  echo "android-res.sh: aapt or $FRAMEWORK missing: run scripts/install-tools.sh" >&2
  exit 1
fi

rm -rf "$WORK/aars" "$GEN" "$WORK/resources.ap_"
mkdir -p "$WORK/aars" "$GEN" "$OUT/classes" "$OUT/test-classes"

# build-classpath writes one line with entries separated by ':'
main_aars=$(tr ':' '\n' < "$WORK/aars.txt" | sed '/^$/d')
all_aars=$(tr ':' '\n' < "$WORK/aars-all.txt" | sed '/^$/d')

unpack() {   # unpack <aar> <classes-dir> <n>; prints the unpacked dir
  local aar=$1 dest=$2 dir
  dir=$WORK/aars/$(printf '%03d' "$3")-$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$dest"; fi
  done
  echo "$dir"
}

# AAR res/ is written for aapt2; rewrite the few aapt2-only forms that aapt (v1) rejects:
#  <id name="x"/>                          -> <item type="id" name="x"/>
#  <attr format="float" name="android:x"/> -> <attr name="android:x"/>  (aapt1: "already defined")
#  <dimen name="x">30%</dimen>             -> <item type="dimen" format="fraction" ...> (material 1.12)
aapt1_compat() {
  find "$1" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<id name="([^"]*)"[[:space:]]*>[[:space:]]*</id>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
    -e 's#<dimen name="([^"]*)">([0-9.]+%p?)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g'
  # aapt2-only <macro name="x">value</macro> (material >= 1.6): inline every @macro/x, drop the macros
  local macros sedf
  macros=$(grep -rhoE '<macro name="[^"]+">[^<]*</macro>' "$1" || true)
  if [ -n "$macros" ]; then
    sedf=$(mktemp)
    sed -E 's#<macro name="([^"]+)">([^<]*)</macro>#s|@macro/\1([^A-Za-z0-9_.])|\2\\1|g#' <<<"$macros" > "$sedf"
    find "$1" -name '*.xml' -print0 | xargs -0 -r sed -i -E -f "$sedf"
    find "$1" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E '/<macro name=/d'
    rm -f "$sedf"
  fi
  # aapt1 rejects @id/x before the @+id/x that creates it (forward references): declare all ids
  local ids
  ids=$(grep -rhoE '@\+id/[A-Za-z0-9_.]+' "$1" | sed 's#@+id/##' | sort -u || true)
  if [ -n "$ids" ]; then
    mkdir -p "$1/values"
    { echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
      printf '    <item type="id" name="%s"/>\n' $ids
      echo '</resources>'; } > "$1/values/aapt1-ids.xml"
  fi
}

res_args=(-S "$RES")
pkgs=()
n=0
for aar in $main_aars; do
  n=$((n + 1))
  dir=$(unpack "$aar" "$OUT/classes" "$n")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    aapt1_compat "$dir/res"
    res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    if [ -n "$pkg" ]; then pkgs+=("$pkg"); fi
  fi
done
t=0
for aar in $all_aars; do
  if ! grep -qxF "$aar" <<<"$main_aars"; then
    t=$((t + 1))
    unpack "$aar" "$OUT/test-classes" "$((n + t))" >/dev/null
  fi
done

# assets: src/main/assets plus each SQLite database made from its SQL text in src/main/db (<name>.sql -> <name>)
rm -rf "$WORK/assets"; mkdir -p "$WORK/assets"
if [ -d "$ASSETS" ]; then cp -r "$ASSETS"/. "$WORK/assets/"; fi
for sql in "$BASEDIR"/src/main/db/*.sql; do
  if [ -f "$sql" ]; then sqlite3 "$WORK/assets/$(basename "$sql" .sql)" < "$sql"; fi
done
asset_args=(-A "$WORK/assets")
extra=$( { printf "%s\n" "${pkgs[@]}"; tr ":" "\n" <<<"$EXTRA_PKGS"; } | awk 'NF && !seen[$0]++' | paste -sd: -)

# androidx.core >= 1.7 names android:attr/lStar (API 31), which Debian's framework-res lacks:
# a one-attribute framework piece gives it its platform id
mkdir -p "$WORK/lstar/res/values"
echo '<manifest package="android"/>' > "$WORK/lstar/AndroidManifest.xml"
echo '<resources><attr name="lStar" format="float"/><public type="attr" name="lStar" id="0x01010647"/></resources>' \
  > "$WORK/lstar/res/values/attrs.xml"
aapt package -f -x -M "$WORK/lstar/AndroidManifest.xml" -S "$WORK/lstar/res" -F "$WORK/lstar.apk"

aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" "${res_args[@]}" "${asset_args[@]}" \
  -I "$FRAMEWORK" -I "$WORK/lstar.apk" \
  -J "$GEN" ${extra:+--extra-packages "$extra"} \
  -F "$WORK/resources.ap_" 2> >(grep -v 'resource 0x01010647, entry index' >&2)

echo "android-res.sh: $n main + $t test-only AARs; R for the app + ${#pkgs[@]} library packages; $(du -h "$WORK/resources.ap_" | cut -f1) resources.ap_"
