#!/usr/bin/env bash
# Starts any main class of any part from the built jars: ./run.sh <main class> [arguments]
# (build first with: mvn -q verify, or mvn -q package -DskipTests)
root=$(cd "$(dirname "$0")" && pwd)
cp=$(ls "$root"/*/target/*.jar "$root"/target/lib/*.jar 2>/dev/null | grep -v -- '-tests\.jar$' | tr '\n' ':')
exec java -cp "$cp" "$@"
