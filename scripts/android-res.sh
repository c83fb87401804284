#!/usr/bin/env bash
# Unpacks the AARs copied to target/aars, puts their classes into target/classes,
# runs Debian's aapt to make R.java (app + every AAR package) and a binary resources
# apk, and writes the config file Robolectric reads to find them.
# It also copies the sources, less the pom's exclusions, to <builddir>/java for javac and kotlinc,
# and pins every id of ResourceIds to its value, so that R.id.x == ResourceIds.x.
# usage: android-res.sh <basedir> <builddir> <app package> <excluded paths under com/selmetec/dls>
set -euo pipefail
base=$1; out=$2; pkg=$3; excludes=${4:-}
src=$out/java; rm -rf "$src"; mkdir -p "$src"; cp -r "$base/src/main/java/." "$src/"
shopt -s globstar nullglob
for e in $excludes; do for f in "$src"/com/selmetec/dls/$e; do rm -rf "$f"; done; done
shopt -u globstar nullglob
ids=$out/res-ids/values; mkdir -p "$ids"
sed -n -e 's/.*public static final int \([A-Za-z_0-9]*\) = \(0x[0-9a-f]*\);.*/\1 \2/p' \
  -e 's/^ *\([A-Za-z_0-9]*\) = \(0x[0-9a-f]*\);.*/\1 \2/p' "$base/src/main/java/com/selmetec/dls/ResourceIds.java" |
  awk 'BEGIN { print "<resources>" > "'"$ids"'/public.xml"; print "<resources>" }
       { printf "  <public type=\"id\" name=\"%s\" id=\"%s\"/>\n", $1, $2 > "'"$ids"'/public.xml"; printf "  <item type=\"id\" name=\"%s\"/>\n", $1 }
       END { print "</resources>" > "'"$ids"'/public.xml"; print "</resources>" }' > "$ids/ids.xml"
fw=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$fw" ] || { echo "need: apt-get install aapt android-framework-res" >&2; exit 1; }
x=$out/aar; gen=$out/generated-sources/r; cls=$out/classes
rm -rf "$x" "$gen"; mkdir -p "$x" "$gen" "$cls"
res=(-S "$base/src/main/res" -S "$out/res-ids"); pkgs=()
for a in "$out"/aars/*.aar; do
  d=$x/$(basename "$a" .aar); mkdir -p "$d"; unzip -q -o "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qq -o "$j" -d "$cls"; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt (v1) rejects a format on an android: attr inside declare-styleable: drop it
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -vx "$pkg" | paste -sd:)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" "${res[@]}" -I "$fw" \
  -A "$base/src/main/assets" -J "$gen" -F "$out/resources.ap_" ${extra:+--extra-packages "$extra"}
mkdir -p "$out/test-classes/com/android/tools"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=$pkg
PROPS
