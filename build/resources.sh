#!/usr/bin/env bash
# Unpacks the support-library AARs (classes onto the class path, res/ to aapt), compiles the app's
# resources with aapt into R.java and a resource apk, and writes Robolectric's test_config.properties.
set -euo pipefail
target="$1"
base="$(cd "$(dirname "$0")/.." && pwd)"
unpacked="$target/aar-unpacked"
mkdir -p "$unpacked" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"
res_args=(-S "$base/src/main/res")
packages=()
for aar in "$target"/aar/*.aar; do
  name="$(basename "$aar" .aar)"
  dir="$unpacked/$name"
  case "$name" in androidx.test.*) classes="$target/test-classes" ;; *) classes="$target/classes" ;; esac
  if [ ! -e "$dir/.done" ] || [ ! -e "$classes/.aar-$name" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$classes" -x 'META-INF/*' || [ $? -eq 11 ]; fi
    done
    touch "$dir/.done" "$classes/.aar-$name"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra="$(IFS=:; echo "${packages[*]}")"
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
if ! aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
    -F "$target/resources.ap_" --extra-packages "$extra" "${assets[@]}" 2> "$target/aapt.log"; then
  cat "$target/aapt.log" >&2
  exit 1
fi
grep -v 'Invalid ID 0x00000000' "$target/aapt.log" >&2 || true
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.jaldavia.tweaks
PROPS
