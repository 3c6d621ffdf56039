#!/usr/bin/env bash
# The app's start: runs MainActivity in Robolectric, prints its first screen and writes target/start.png.
# With a post link (./start.sh https://www.instagram.com/p/sunset/) it first starts the www.instagram.com
# stand-in on stubs/sample (HTTPS on 127.0.0.1:443, as root) and maps that host to it for the app's JVM.
set -euo pipefail
cd "$(dirname "$0")"
t=$PWD/target
mkdir -p "$t"
jvm=""
if [ -n "${1:-}" ]; then
  if [ ! -f "$t/instagram.p12" ]; then
    keytool -genkeypair -alias instagram -keyalg RSA -dname CN=www.instagram.com -ext SAN=dns:www.instagram.com \
      -validity 3650 -storetype PKCS12 -keystore "$t/instagram.p12" -storepass standin >/dev/null
  fi
  echo "127.0.0.1 www.instagram.com" > "$t/hosts"
  java stubs/server/instagram/InstagramServer.java stubs/sample "$t/instagram.p12" standin &
  server=$!
  trap 'kill $server' EXIT
  until (exec 3<>/dev/tcp/127.0.0.1/443) 2>/dev/null; do sleep 0.2; done
  jvm="-Djdk.net.hosts.file=$t/hosts -Djavax.net.ssl.trustStore=$t/instagram.p12 -Djavax.net.ssl.trustStorePassword=standin"
fi
mvn -q test -Dtest=Start -Dlink="${1:-}" -Dstart.jvm="$jvm"
