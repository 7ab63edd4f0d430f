#!/bin/sh
# Called by exec-maven-plugin in generate-sources:  sh android-res.sh <project dir> <build dir>
# 1. unpacks each AAR that maven-dependency-plugin copied to <build>/aar/{main,test}/
#    (plexus-archiver has no 'aar' unarchiver, so unpack-dependencies cannot do it);
# 2. unzips each AAR's classes.jar (and libs/*.jar) into target/classes (main) or
#    target/test-classes (test-scope AARs such as androidx.test:monitor);
# 3. runs aapt once over the app's res plus every library res/ (overlays), generating
#    R.java for the app package and, via --extra-packages, for each library package;
# 4. writes com/android/tools/test_config.properties for Robolectric.
set -eu
base=$1
out=$2
framework_res=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
manifest=$base/src/main/AndroidManifest.xml
app_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -n 1)

res_args="-S $base/src/main/res"
extra_packages=""
for scope in main test; do
  classes=$out/classes
  if [ "$scope" = test ]; then classes=$out/test-classes; fi
  mkdir -p "$classes"
  for aar in "$out"/aar/"$scope"/*.aar; do
    if [ ! -f "$aar" ]; then continue; fi
    dir=${aar%.aar}
    rm -rf "$dir"
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$classes"; fi
    done
    if [ "$scope" = main ] && [ -n "$(find "$dir/res" -type f 2>/dev/null | head -n 1)" ]; then
      res_args="$res_args -S $dir/res"
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
      extra_packages="$extra_packages${extra_packages:+:}$pkg"
    fi
  done
done

gen=$out/generated-sources/r
rm -rf "$gen"
mkdir -p "$gen"
assets_args=""
if [ -d "$base/src/main/assets" ]; then assets_args="-A $base/src/main/assets"; fi
# shellcheck disable=SC2086
set -- aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$manifest" $res_args $assets_args -I "$framework_res" \
  -J "$gen" -F "$out/resources.ap_" ${extra_packages:+--extra-packages "$extra_packages"}
echo "$*"
"$@"

cfg_dir=$out/test-classes/com/android/tools
mkdir -p "$cfg_dir"
cat > "$cfg_dir/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_resource_apk=$out/resources.ap_
android_custom_package=$app_package
PROPS
