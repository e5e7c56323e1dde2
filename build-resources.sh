#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that Maven copied to target/aars,
# puts their classes on the main and test class paths, runs Debian's aapt once over the app's
# resources and the AARs' ones (R classes + target/pesa.ap_), writes BuildConfig and the
# test_config.properties through which Robolectric finds the resources.
set -euo pipefail
cd "$(dirname "$0")"
root=$PWD
target=$root/target
gen=$target/generated-sources/r
apk=$target/pesa.ap_
stamp=$target/aapt.stamp

command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }

# Each AAR once: unpack it beside itself, its jars into the class output, and make its resources
# readable by aapt v1 (written for aapt2).
unpack() { # scope class-dir
  local aar dir jar
  for aar in $(find "$target/aars/$1" -name '*.aar' 2>/dev/null | sort); do
    dir=${aar%.aar}
    [ -f "$dir/.unpacked" ] && continue
    rm -rf "$dir"; mkdir -p "$dir" "$2"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
    done
    if [ -d "$dir/res" ]; then
      find "$dir/res" -path '*/values*' -name '*.xml' -exec perl -0pi -e '
        s/<id\s+name="([^"]*)"\s*\/>/<item type="id" name="$1"\/>/g;
        s/(<attr\s+name="android:[^"]*")\s+format="[^"]*"/$1/g;
        s/<attr\s+format="[^"]*"\s+(name="android:[^"]*")/<attr $1/g;' {} +
      find "$dir/res" -path '*/layout*' -name '*.xml' -exec perl -pi -e 's/="\@id\//="\@+id\//g' {} +
    fi
    touch "$dir/.unpacked"
  done
}
unpack main "$target/classes"
unpack test "$target/test-classes"

# aapt once, and again only when a resource, the manifest or the AARs changed.
if [ -f "$stamp" ] && [ -f "$apk" ] && [ -z "$(find src/main/res src/main/assets src/main/AndroidManifest.xml "$target/aars" -newer "$stamp" 2>/dev/null | head -1)" ]; then
  exit 0
fi
res_args=(-S src/main/res)
packages=(tz.tigo.mfsapp com.facebook)
for dir in $(find "$target/aars/main" "$target/aars/test" -name .unpacked 2>/dev/null | sort); do
  dir=$(dirname "$dir")
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(printf '%s\n' "${packages[@]}" | grep -vx com.cyvafen.pesa | sort -u | paste -sd:)
rm -rf "$gen"; mkdir -p "$gen"
aapt package -f -m --auto-add-overlay --min-sdk-version 21 --target-sdk-version 34 \
  -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk -A src/main/assets \
  "${res_args[@]}" --extra-packages "$extra" -J "$gen" -F "$apk"

mkdir -p "$gen/com/cyvafen/pesa"
cat > "$gen/com/cyvafen/pesa/BuildConfig.java" <<EOF
package com.cyvafen.pesa;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.cyvafen.pesa";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "production";
  public static final String TEST_MSISDN = null;
  public static final java.util.Date BUILD_TIME = new java.util.Date($(date +%s)000L);
}
EOF

# R and BuildConfig are compiled here, once: kotlinc then reads them as classes, not as 80 MB of source.
mkdir -p "$target/classes"
find "$gen" -name '*.java' > "$target/r-sources.txt"
javac -nowarn -encoding UTF-8 -source 8 -target 8 -Xlint:-options -d "$target/classes" @"$target/r-sources.txt"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$apk
android_custom_package=com.cyvafen.pesa
EOF
touch "$stamp"
