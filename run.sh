#!/bin/bash
# ./run.sh test    installs what the build needs if it is missing, builds, runs every test
# ./run.sh start   starts the stand-in server and walks the app's screens under Robolectric
# ./run.sh install only installs aapt, the Android framework resources and unzip (Debian packages)
set -e
cd "$(dirname "$0")"
if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null \
        || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
    apt-get update && DEBIAN_FRONTEND=noninteractive apt-get install -y aapt android-framework-res unzip
fi
case "${1:-test}" in
    install) ;;
    test) mvn -B test ;;
    start) mvn -B -q test -Dtest=Walkthrough -Dsurefire.failIfNoSpecifiedTests=false ;;
    *) echo "usage: ./run.sh [test|start|install]" >&2; exit 2 ;;
esac
