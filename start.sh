#!/usr/bin/env bash
# Starts the app in its host here, Robolectric (stubs/com/nordatra/rd2/stubs/PhoneHost.java), with the
# phone's input lines from the file named, or from standard input.
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -B test-compile dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/classpath.txt < /dev/null
exec java -Drobolectric.usePreinstrumentedJars=false -Dinput="${1:--}" \
	-cp "target/test-classes:target/classes:target/monitor/classes.jar:$(cat target/classpath.txt)" \
	org.junit.runner.JUnitCore com.nordatra.rd2.stubs.PhoneHost
