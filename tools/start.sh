#!/usr/bin/env bash
# Starts the backend stand-in on this machine (port 8088, the app's default backend), then runs the
# app's launcher under Robolectric: prints the texts of the first screen and writes target/start-screen.png.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
java -cp "target/classes:$(cat target/classpath.txt)" backend.BackendServer 8088 &
backend=$!
trap 'kill $backend' EXIT
mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
