#!/usr/bin/env bash
# Build step run by Maven (generate-sources): links the compiled sources into target/main-src, unpacks the AARs
# onto the class paths, merges the manifests, runs Debian's aapt for R and the resources APK, and writes
# Robolectric's test_config.properties.  Args: BASEDIR TARGET EXTRA_PACKAGES
set -euo pipefail
base=$1; target=$2; extra=$3
framework=/usr/share/android-framework-res/framework-res.apk

rm -rf "$target/main-src" && mkdir -p "$target/main-src"
cp -rs "$base/src/main/java/." "$target/main-src/"

mkdir -p "$target/classes" "$target/test-classes" "$target/android" "$target/generated-sources/r"
res_args=(); pkgs=(); manifests=()
for scope in main test; do
  dest="$target/classes"; [ "$scope" = test ] && dest="$target/test-classes"
  for aar in "$target/aar/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    dir="${aar%.aar}"
    rm -rf "$dir" && unzip -q -o "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -qq -o "$jar" -d "$dest" -x 'META-INF/MANIFEST.MF' 2>/dev/null
    done
    if [ -d "$dir/res" ]; then
      # aapt 1: <id name=".."/> is not accepted in values, nor a format on a redeclared android: attr
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr) format="[^"]*" (name="android:[^"]*")#\1 \2#g' \
        -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' {} +
      res_args+=(-S "$dir/res")
    fi
    if [ -f "$dir/AndroidManifest.xml" ]; then
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
      [ "$scope" = main ] && manifests+=("$dir/AndroidManifest.xml")
    fi
  done
done

java "$base/build-tools/MergeManifests.java" "$target/android/AndroidManifest.xml" "$base/src/main/AndroidManifest.xml" "${manifests[@]}"

extra_all=$(printf '%s\n' "$extra" "${pkgs[@]}" | tr ':' '\n' | grep -v '^$' | sort -u | paste -sd:)
app_res=(); [ -d "$base/src/main/res" ] && app_res=(-S "$base/src/main/res")
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$target/android/AndroidManifest.xml" -I "$framework" \
  "${app_res[@]}" "${res_args[@]}" "${assets[@]}" -J "$target/generated-sources/r" \
  --extra-packages "$extra_all" -F "$target/android/resources.ap_"

app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$base/src/main/AndroidManifest.xml" | head -1)
conf="$target/generated-test-resources/robolectric/com/android/tools"
mkdir -p "$conf"
cat > "$conf/test_config.properties" <<PROPS
android_merged_manifest=$target/android/AndroidManifest.xml
android_resource_apk=$target/android/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=$app_pkg
PROPS
