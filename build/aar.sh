#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aar/<main|test>: their classes go
# to target/classes (main) or target/test-classes (test). For main it then runs Debian's aapt on
# src/main/res and every AAR's res, making R (target/generated-sources/aapt) and the resource
# package that Robolectric reads (target/resources.ap_).
set -euo pipefail
kind=$1
out=target/classes
[ "$kind" = test ] && out=target/test-classes
mkdir -p "$out"
res_args=() packages=()
for aar in target/aar/"$kind"/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  [ "$kind" = test ] && [ -e "target/aar/main/$name.aar" ] && continue
  dir=target/aar/"$kind"/"$name"
  unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$out"
  if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
    # Debian's aapt knows <item type="id"> but not the newer <id> tag.
    sed -i 's/<id name=\("[^"]*"\)\/>/<item type="id" name=\1\/>/g' "$dir"/res/values/values.xml 2>/dev/null || true
    res_args+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
[ "$kind" = main ] || exit 0
mkdir -p target/generated-sources/aapt
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -S src/main/res "${res_args[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  ${extra:+--extra-packages "$extra"} \
  -J target/generated-sources/aapt -F target/resources.ap_
