#!/usr/bin/env bash
# The start: builds, starts the stand-in server (stubs/server) on loopback, then runs the app under
# Robolectric from its launcher SplashActivity (src/test/java/cn/taldevan/rma/StartApp.java with
# AppHost), with the config setting rma.cfgUrl pointed at the server and rma.desKey set to the key
# of its seed. Prints the activity shown and saves target/start.png.
# Arguments go to the stand-in server (e.g. --oem yrdz for that flavour).
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q -DskipTests test-compile dependency:build-classpath -Dmdep.outputFile=target/cp.txt
java -cp "target/classes:$(cat target/cp.txt)" standin.Server --http 0 --trade 0 --quote 0 "$@" > target/server.log 2>&1 &
pid=$!
trap 'kill $pid 2>/dev/null' EXIT
for i in $(seq 1 100); do grep -q '^config ' target/server.log && break; sleep 0.1; done
url=$(sed -n 's/^config //p' target/server.log)
http=$(sed -n 's/^http //p' target/server.log)
deskey=$(sed -n 's/.*"deskey": *"\([^"]*\)".*/\1/p' stubs/server/seed.json)
echo "stand-in server: $url"
mvn -B -q surefire:test -Dtest=StartApp -Drma.cfgUrl="$url" -Drma.desKey="$deskey" \
  -Drma.updateUrl="http://127.0.0.1:$http/PhoneService/GetUpdateInfo" | grep -oE '(Showing|Screen): .*' || true
