#!/usr/bin/env bash
# Starts a MIDlet of the suite in MicroEmulator's window, on the phone's 240x320 screen:
#   ./run-phone.sh 1   the operator menu (MIDlet-1, uk.co.valsaro.tmm.TMobileMenu)
#   ./run-phone.sh 2   the game catalogue's start screen (MIDlet-2, unnamed.StartupMIDlet)
# The window needs a display (DISPLAY; under Xvfb on a machine without one).
set -euo pipefail
cd "$(dirname "$0")"
[ -f suite/target/TMobileMenu.jar ] || mvn -B -q -DskipTests package
ME="$HOME/.m2/repository/org/microemu"
# the phone's c:/other, where the menu keeps its cache
mkdir -p "$HOME/.microemulator/filesystem/c:/other"
case "${1:-1}" in
    2) MIDLET=unnamed.StartupMIDlet ;;
    *) MIDLET=uk.co.valsaro.tmm.TMobileMenu ;;
esac
exec java -cp "$ME/microemulator/2.0.4/microemulator-2.0.4.jar:$ME/microemu-jsr-75/2.0.4/microemu-jsr-75-2.0.4.jar:stubs/target/classes" \
    org.microemu.app.Main --device phone/device.xml --propertiesjad suite/target/TMobileMenu.jad \
    --appclasspath suite/target/TMobileMenu.jar "$MIDLET"
