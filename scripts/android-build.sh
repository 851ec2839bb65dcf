#!/usr/bin/env bash
# Run by Maven in generate-sources (see pom.xml). Maven puts no AAR on a class path, so this
# unpacks the AARs that maven-dependency-plugin copied: the app's classes go to target/classes,
# the tests' own (Robolectric's) to target/test-classes. Then aapt compiles the app's resources
# with those of the AARs into target/indianrail.ap_ and writes the R classes.
set -euo pipefail
cd "$(dirname "$0")/.."
top=$PWD/target
rm -rf "$top/aar/x" "$top/generated-sources/r"
mkdir -p "$top/aar/x" "$top/classes" "$top/test-classes" "$top/generated-sources/r"
res=(-S src/main/res)
pkgs=()
for aar in "$top"/aar/all/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$top/aar/x/$name
  mkdir -p "$dir"
  (cd "$dir" && jar xf "$aar")
  if [ -f "$top/aar/main/$name.aar" ]; then dest=$top/classes; else dest=$top/test-classes; fi
  for lib in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$lib" ] && (cd "$dest" && jar xf "$lib")
  done
  if [ -f "$top/aar/main/$name.aar" ] && [ -d "$dir/res" ]; then
    res+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
rm -rf "$top/classes/META-INF" "$top/test-classes/META-INF"
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$top/generated-sources/r" \
  -F "$top/indianrail.ap_" --extra-packages "$extra"
