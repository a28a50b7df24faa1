#!/bin/bash
# Run by the build (generate-sources): makes the kotlin-android-extensions plug-in that the unshaded
# Kotlin compiler can load, and R for every resource package with Debian's aapt.
set -e
cd "$(dirname "$0")/.."
KAE=build/kae/target/kotlin-android-extensions-unshaded-1.7.21.jar
if [ ! -f "$KAE" ]; then
  mvn -q -B -f build/kae/pom.xml package
fi

# each AAR that the dependency plug-in copied: res/ for aapt, classes.jar and libs/ on the class path
# (androidx ones, which only the tests use, on the test class path)
for f in target/aar-files-test/*.aar; do
  name=$(basename "$f" .aar)
  dir=target/aars/$name
  [ -d "$dir" ] && continue
  mkdir -p "$dir" && unzip -q -o "$f" -d "$dir"
  if [ -f "target/aar-files/$name.aar" ]; then out=target/classes; else out=target/test-classes; fi
  mkdir -p "$out"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$out" -x "META-INF/*" || true
  done
done

# native libraries: each folder src/main/jni/<name>/ or stubs/jni/<name>/ becomes target/jni/lib<name>.so,
# built for this machine (the tests run with java.library.path=target/jni)
JDK=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
mkdir -p target/jni
for dir in src/main/jni/*/ stubs/jni/*/; do
  [ -d "$dir" ] || continue
  lib=target/jni/lib$(basename "$dir").so
  if [ ! -f "$lib" ] || [ -n "$(find "$dir" -newer "$lib" | head -1)" ]; then
    gcc -shared -fPIC -O2 -I"$JDK/include" -I"$JDK/include/linux" -o "$lib" "$dir"*.c
  fi
done

GEN=target/generated-sources/r
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
# R classes that stand in the tree with their own numeric ids are not generated again
IN_TREE="com.dorsara.thirdlogin com.yixia com.qq.mid"
PACKAGES="com.quadania.ztas com.quadania.component com.braredex.chat.socket com.aliyun.snap com.leochuan"
RES=(-S src/main/res)
for f in target/aar-files/*.aar; do
  aar=target/aars/$(basename "$f" .aar)
  [ -f "$aar/AndroidManifest.xml" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then RES+=(-S "$aar/res"); fi
  [ -n "$pkg" ] && PACKAGES="$PACKAGES $pkg"
done
EXTRA=$(for p in $PACKAGES; do case " $IN_TREE " in *" $p "*) ;; *) echo "$p";; esac; done | sort -u | paste -sd:)
STAMP=target/aapt.stamp
# assets (src/main/assets) go into the .ap_ too, where the tests read them
ASSETS=()
if [ -d src/main/assets ]; then ASSETS=(-A src/main/assets); fi
if [ -f "$STAMP" ] && [ -z "$(find src/main/res src/main/AndroidManifest.xml "${ASSETS[@]:1}" -newer "$STAMP" | head -1)" ]; then
  exit 0
fi
rm -rf "$GEN" && mkdir -p "$GEN"
aapt package -f -m -M src/main/AndroidManifest.xml "${RES[@]}" "${ASSETS[@]}" -I "$FRAMEWORK" \
  --auto-add-overlay --extra-packages "$EXTRA" -J "$GEN" -F target/resources.ap_
touch "$STAMP"
