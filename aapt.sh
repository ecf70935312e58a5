#!/bin/bash
# Build step run by Maven (antrun, generate-sources): unpacks the AAR dependencies that
# maven-dependency-plugin copied into target/aar, puts their classes on the class path and makes
# R and target/resources.ap_ with Debian's aapt from the app's and the AARs' resources.
set -e
T=target
rm -rf $T/aar/x $T/generated-sources/r
mkdir -p $T/aar/x $T/generated-sources/r $T/classes $T/test-classes
S=(-S src/main/res)
P=()
for f in $T/aar/test/*.aar; do
  n=$(basename "$f" .aar); d=$T/aar/x/$n; out=$T/test-classes
  [ -f "$T/aar/main/$n.aar" ] && out=$T/classes
  unzip -q -o "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -x 'META-INF/*' -d $out
  done
  [ "$out" = $T/classes ] || continue
  if [ -d "$d/res" ]; then
    find "$d/res" -name '*.xml' -path '*values*' -exec sed -i 's/<id name="\([^"]*\)"\/>/<item type="id" name="\1"\/>/g' {} +
    S+=(-S "$d/res")
  fi
  [ -s "$d/R.txt" ] && P+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)")
done
aapt package -f -m --auto-add-overlay --no-version-vectors --min-sdk-version 21 --target-sdk-version 34 \
  -M src/main/AndroidManifest.xml "${S[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${P[*]}")" -J $T/generated-sources/r -F $T/resources.ap_
