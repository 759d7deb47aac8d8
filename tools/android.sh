#!/usr/bin/env bash
# Android steps of the Maven build (called by pom.xml in generate-sources): unpacks the AAR dependencies
# (their classes into the class folders, their resources for aapt), runs aapt v1 to make R and the resource
# apk, and writes the config with which Robolectric finds them.
set -euo pipefail
B=$1
aapt=${AAPT:-aapt}
framework=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
mkdir -p "$B/classes" "$B/test-classes/com/android/tools" "$B/android/assets" "$B/generated-sources/r"

unpack() { # aar folder, class folder
  find "$1" -name '*.aar' 2>/dev/null | sort | while read -r aar; do
    d="$B/aar/$(basename "$aar" .aar)"
    if [ ! -d "$d" ] || [ "$aar" -nt "$d" ]; then
      rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
      for j in "$d/classes.jar" "$d"/libs/*.jar; do
        [ -f "$j" ] && unzip -q -o "$j" -d "$2" -x 'META-INF/*' 2>/dev/null || true
      done
      if [ -d "$d/res" ]; then # what aapt v1 cannot read
        find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
          -e 's#<id name="([^"]*)"( */>|></id>)#<item type="id" name="\1"/>#g' \
          -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
          -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' {} +
        find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
      fi
    fi
    echo "$d"
  done
}

res_args=(); packages=()
for d in $(unpack "$B/aars/main" "$B/classes"); do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
unpack "$B/aars/test" "$B/test-classes" > /dev/null

extra=$(IFS=:; echo "${packages[*]}")
"$aapt" package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -I "$framework" -S src/main/res "${res_args[@]}" \
  -A "$B/android/assets" -F "$B/android/resources.ap_" -J "$B/generated-sources/r" --extra-packages "$extra"

cat > "$B/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$B/android/resources.ap_
android_merged_assets=$B/android/assets
android_custom_package=com.brilavex.application
PROPS
