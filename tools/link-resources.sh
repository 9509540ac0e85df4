#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts each AAR's classes on the class path, links the
# app's and the libraries' resources with Debian's aapt into target/resources.ap_ (read by
# Robolectric), writes R for the app and every library package, and BuildConfig with the settings.
# Usage: tools/link-resources.sh API_BASE_URL IMAGES_BASE_URL
set -euo pipefail
cd "$(dirname "$0")/.."
api_base_url=$1
images_base_url=$2
gen=target/generated-sources/r
rm -rf target/aar-x "$gen" target/generated-res
mkdir -p target/aar-x "$gen" target/classes target/test-classes target/generated-res/values

res_dirs=()
packages=()
unpack() { # $1: AAR, $2: where its classes go
  local dir=target/aar-x/$(basename "$1" .aar)
  unzip -qq -o "$1" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qq -o "$jar" -d "$2"
  done
  rm -rf "$2/META-INF" "$2/module-info.class"
  local has_res=
  if [ -d "$dir/res" ] && [ -n "$(find "$dir/res" -type f)" ]; then
    # aapt v1 reads only the long form of an id declaration
    find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
    res_dirs+=(-S "$dir/res")
    has_res=1
  fi
  if [ -n "$has_res" ] || [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
}
for aar in target/aar/*.aar; do unpack "$aar" target/classes; done
for aar in target/aar-test/*.aar; do [ -f "$aar" ] && unpack "$aar" target/test-classes; done

cat > target/generated-res/values/settings.xml <<EOF
<?xml version="1.0" encoding="utf-8"?>
<resources>
    <string name="imagesBaseUrl" translatable="false">$images_base_url</string>
</resources>
EOF
mkdir -p "$gen/com/sellelin/somved"
cat > "$gen/com/sellelin/somved/BuildConfig.java" <<EOF
package com.sellelin.somved;

public final class BuildConfig {
    public static final String API_BASE_URL = "$api_base_url";
}
EOF

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res -S target/generated-res "${res_dirs[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$gen" --extra-packages "$extra" -F target/resources.ap_
