#!/usr/bin/env bash
# Starts the local server (stubs/server) and shows the app's home screen under Robolectric:
# the screen, its tabs and the videos it loaded are printed, and target/home-screen.png is saved.
# The app reads the server from the string resource base_url, http://localhost:8089/.
set -euo pipefail
cd "$(dirname "$0")"
port=${PORT:-8089}
java stubs/server/LocalServer.java "$port" stubs/data &
server=$!
trap 'kill $server 2>/dev/null' EXIT
for _ in $(seq 100); do
  (exec 3<>"/dev/tcp/localhost/$port") 2>/dev/null && break
  sleep 0.2
done
mvn -q -B test -Dtest=HomeScreenExample -Dsurefire.failIfNoSpecifiedTests=false \
  -Dmaven.test.redirectTestOutputToFile=false | grep -E '^(Shown|Tabs|Video|Screenshot):'
