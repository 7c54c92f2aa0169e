#!/usr/bin/env bash
# Installs the only non-Maven tools the build needs: Debian's aapt (v1), the API-29
# framework resources it links against, unzip, and sqlite3 (builds the bundled database). Idempotent; run as root (CI: first line of .ci/run).
set -euo pipefail
if command -v aapt >/dev/null 2>&1 && command -v unzip >/dev/null 2>&1 \
   && command -v sqlite3 >/dev/null 2>&1 \
   && [ -f /usr/share/android-framework-res/framework-res.apk ]; then
  exit 0
fi
export DEBIAN_FRONTEND=noninteractive
apt-get update -qq
apt-get install -y -qq aapt android-framework-res unzip sqlite3 >/dev/null
