#!/usr/bin/env bash
# Developer aid: compiles every source of the build (src/main/java less the pom's excludes, stubs/,
# generated R) with javac into a temporary folder, without Maven, and prints the errors.
# Needs one `mvn -q generate-sources dependency:build-classpath -Dmdep.outputFile=target/cp.txt` first
# (re-run after a change to res/). Usage: bash scripts/check.sh [grep-pattern-for-error-lines]
set -uo pipefail
cd "$(dirname "$0")/.."
out=$(mktemp -d)
# the pom's excludes; those of its work-in-progress block only with WIP=1
excl=$( { if [ "${WIP:-0}" = 1 ]; then cat pom.xml; else sed '/WIP-BEGIN/,/WIP-END/d' pom.xml; fi; } |
  sed -n 's#.*<exclude>\(.*\)</exclude>.*#\1#p' | grep -v 'Test' )
files=$( { find src/main/java stubs -name '*.java' 2>/dev/null; } | python3 -c '
import sys,fnmatch,re
ex=[l.strip() for l in open(sys.argv[1]) if l.strip()]
def rx(p): return re.compile("^"+re.escape(p).replace(r"\*\*/",".*").replace(r"\*\*",".*").replace(r"\*","[^/]*")+"$")
R=[rx(p) for p in ex]
for f in sys.stdin:
    f=f.strip(); rel=re.sub(r"^(src/main/java|stubs)/","",f)
    if not any(r.match(rel) for r in R): print(f)' <(echo "$excl"))
find target/generated-sources/r -name '*.java' > "$out/r.txt"
printf '%s\n' $files > "$out/src.txt"
javac -d "$out" -cp "target/classes:$(cat target/cp.txt)" -proc:none -nowarn -encoding UTF-8 \
  -XDshould-stop.ifError=FLOW -Xmaxerrs 100000 @"$out/src.txt" @"$out/r.txt" > "$out/log" 2>&1
grep -E '^(src|stubs)/.*error:' "$out/log" | { if [ $# -gt 0 ]; then grep -E "$1"; else cat; fi; } 
echo "errors: $(grep -cE 'error:' "$out/log") total; log: $out/log"
