#!/usr/bin/env bash
# Starts the app under Robolectric, the Android host on this machine (see README.md).
# Start the stand-in TV first: java stubs/tv/roku/StandInTv.java
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -DskipTests test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt < /dev/null
exec java -Drobolectric.usePreinstrumentedJars=false \
  -cp "target/test-classes:target/classes:$(cat target/classpath.txt)" com.zalralin.tv.remote.magnavox.AppStart
