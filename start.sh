#!/usr/bin/env bash
# The start: builds the app and runs MainActivity in Robolectric against the platform server's
# stand-in. Standard input is the game's side, a line each: "NAME {json}", "back" or "login".
# Options: --banned-sid=SID, --web-pay
set -e
cd "$(dirname "$0")"
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt </dev/null >&2
exec java -Drobolectric.usePreinstrumentedJars=false \
    -cp "target/test-classes:target/classes:$(cat target/classpath.txt)" Launcher "$@"
