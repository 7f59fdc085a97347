#!/bin/bash
# Builds each stubs/native/<name>/ folder of C stand-ins into target/native/lib<name>.so with gcc and
# the JDK's JNI headers, for the machine that runs the build (Arm or x86).
set -e
J=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
mkdir -p target/native
for d in stubs/native/*/; do
  [ -d "$d" ] || continue
  n=$(basename "$d")
  gcc -shared -fPIC -O1 -I"$J/include" -I"$J/include/linux" -o "target/native/lib$n.so" "$d"*.c
done
