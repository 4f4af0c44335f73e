#!/bin/bash
# Builds com.ti.browser, the com.ti.common.ui stand-in and the example, then starts the Eclipse IDE
# workbench on $DISPLAY with the three installed, from the bundle list Tycho assembles for the tests.
# Usage: [VMARGS="-DTIBrowserType=xulrunner"] releng/run-ide.sh [eclipse arguments, e.g. -debug FILE]
set -euo pipefail
ROOT=$(cd "$(dirname "$0")/.." && pwd)
OUT=$ROOT/target/ide
JAVA_HOME=${JAVA_HOME:-$(ls -d /usr/lib/jvm/temurin-25-jdk-* | head -1)}
export JAVA_HOME

echo "building with mvn -f releng/pom.xml verify ..."
mvn -q -f "$ROOT/releng/pom.xml" verify
TYCHO_CFG=$ROOT/tests/com.ti.browser.tests/target/work/configuration/config.ini
bundles=$(sed -n 's/^osgi.bundles=//p' "$TYCHO_CFG" | tr ',' '\n' \
  | grep -v -E 'org\.eclipse\.tycho\.surefire|/junit-|/org/junit/|/opentest4j/|/tests/com\.ti\.browser\.tests' \
  | paste -sd, -)
example=$(ls "$ROOT"/example/target/com.ti.browser.example-*.jar)
launcher=$(echo "$bundles" | tr ',' '\n' | grep -o '/[^,]*org\.eclipse\.equinox\.launcher-[0-9.]*\.jar' | head -1)

rm -rf "$OUT/configuration"
mkdir -p "$OUT/configuration" "$OUT/workspace"
cat > "$OUT/configuration/config.ini" <<CFG
osgi.bundles=$bundles,reference\:file\:$example
osgi.bundles.defaultStartLevel=4
osgi.framework=$(sed -n 's/^osgi.framework=//p' "$TYCHO_CFG")
osgi.configuration.cascaded=false
osgi.install.area=file\:$OUT
eclipse.application=org.eclipse.ui.ide.workbench
CFG
echo "starting the Eclipse IDE on DISPLAY=$DISPLAY; workspace $OUT/workspace"
echo "log: $OUT/ide.log (and the error log $OUT/workspace/.metadata/.log)"
cd "$OUT"
exec "$JAVA_HOME/bin/java" ${VMARGS:-} -jar "$launcher" -configuration "$OUT/configuration" \
  -data "$OUT/workspace" -clean -consolelog "$@" > "$OUT/ide.log" 2>&1
