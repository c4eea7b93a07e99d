#!/usr/bin/env bash
# Build step run by the pom (generate-sources): unpacks each AAR's classes onto the class path,
# makes R (app package plus the AARs' packages) and the resource APK with Debian's aapt, and
# writes the test_config.properties through which Robolectric reads that APK.
set -euo pipefail
T=${1:-target}
cd "$(dirname "$0")"
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r" "$T/aar-unpacked"

res_args=()
packages=()
for aar in "$T"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar-unpacked/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
  fi
  # every run, so that classes a compiler run removed come back (-n: existing files stay)
  [ -f "$dir/classes.jar" ] && { unzip -q -n "$dir/classes.jar" -d "$T/classes" -x 'META-INF/*' >/dev/null 2>&1 || true; }
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$pkg" ] && packages+=("$pkg")
done

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" -F "$T/app.ap_" --extra-packages "$extra"

abs=$(cd "$T" && pwd)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$abs/app.ap_
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_merged_assets=$(pwd)/src/main/assets
android_custom_package=com.mimevo.qiblafinder.prayertimes.rendator
EOF
