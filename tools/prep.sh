#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs onto the class path, makes R and the
# resource apk with Debian's aapt, runs protoc, and copies src/main/java less left-out.txt.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
mkdir -p "$T/classes" "$T/test-classes" "$T/generated-sources/r" "$T/generated-sources/proto"

# 1. AARs: unzip each once, patch the aapt2-only idioms, put classes.jar and libs/*.jar on the class path
unpack() { # $1 = folder of copied AARs, $2 = classes folder
  [ -d "$1" ] || return 0
  for aar in "$1"/*/*.aar; do
    d=$(dirname "$aar")
    [ -f "$d/.done" ] && continue
    rm -rf "$d/x"; unzip -q -o "$aar" -d "$d/x"
    if [ -d "$d/x/res" ]; then
      find "$d/x/res" -name '*.xml' -print0 | xargs -0 -r sed -i -E \
        -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#="@id/#="@+id/#g'
    fi
    for j in "$d/x/classes.jar" "$d"/x/libs/*.jar; do
      [ -f "$j" ] && unzip -q -o "$j" -d "$2" -x 'META-INF/MANIFEST.MF' > /dev/null
    done
    touch "$d/.done"
  done
}
unpack "$T/aar" "$T/classes"

# 2. aapt: R for the app, com.garnerel.chart and each AAR package with resources; the resource apk
stamp=$T/aapt.stamp
if [ -f src/main/AndroidManifest.xml ] && { [ ! -f "$stamp" ] || [ -n "$(find src/main/AndroidManifest.xml src/main/res src/main/assets "$T/aar" -newer "$stamp" -print -quit 2>/dev/null)" ]; }; then
  args=(-S src/main/res); pkgs=com.garnerel.chart
  [ -d src/main/res ] || args=()
  for d in $(ls -d "$T"/aar/*/x | sort); do
    [ -d "$d/res" ] && args+=(-S "$d/res")
    if [ -s "$d/R.txt" ]; then
      p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
      # androidx.cardview.R is checked in (src/main/java/androidx/cardview/R.java)
      [ "$p" != androidx.cardview ] && pkgs="$pkgs:$p"
    fi
  done
  [ -d src/main/assets ] && args+=(-A src/main/assets)
  rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
  aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk "${args[@]}" \
    --extra-packages "$pkgs" -J "$T/generated-sources/r" -F "$T/app-resources.apk"
  mkdir -p "$T/classes/com/android/tools"
  cat > "$T/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/app-resources.apk
android_custom_package=cn.taldevan.rma
PROPS
  touch "$stamp"
fi

# 3. protoc: src/main/proto into target/generated-sources/proto (Common.proto is only imported: Common.java is checked in)
if ls src/main/proto/*.proto >/dev/null 2>&1; then
  chmod +x "$T/protoc/protoc"
  rm -rf "$T/generated-sources/proto"; mkdir -p "$T/generated-sources/proto"
  "$T/protoc/protoc" -I src/main/proto -I src/main/proto-import --java_out="$T/generated-sources/proto" src/main/proto/*.proto
fi

# 4. the sources: src/main/java less the files named in left-out.txt
rm -rf "$T/included-src"; cp -rp src/main/java "$T/included-src"
if [ -f left-out.txt ]; then
  sed -n 's#^src/main/java/\([^[:space:]]*\).*#\1#p' left-out.txt | (cd "$T/included-src" && xargs -r rm -f)
fi
