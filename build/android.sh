#!/usr/bin/env bash
# Maven's generate-sources step for the Android parts that Maven cannot do by itself:
# unpacks each AAR that copy-dependencies left in target/aar/{main,test}, puts its classes
# where javac and surefire see them, and compiles the app's and the libraries' resources
# with Debian's aapt into target/resources.ap_ and R classes under target/generated-sources/r.
# The app's own R.java is committed (its ids are pinned in res/values/public.xml), so the
# copy aapt writes for the app's package is dropped.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$PWD
framework=/usr/share/android-framework-res/framework-res.apk
gen=target/generated-sources/r
rm -rf target/aar/x "$gen"
mkdir -p target/aar/x target/classes target/test-classes "$gen"

res_args=(-S src/main/res)
packages=()
for kind in main test; do
  dest=target/classes; [ "$kind" = test ] && dest=target/test-classes
  for aar in target/aar/"$kind"/*.aar; do
    [ -e "$aar" ] || continue
    dir=target/aar/x/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -qo "$jar" -d "$dest"
    done
    if [ "$kind" = main ] && [ -d "$dir/res" ]; then
      # aapt 1 reads no <id name="x"/> (the same id as an item) and no format on an android: attr.
      sed -i -e 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' \
        -e 's|<attr format="[^"]*" name="\(android:[^"]*\)"|<attr name="\1"|g' \
        "$dir"/res/values/values.xml 2>/dev/null || true
      res_args+=(-S "$dir/res")
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
  done
done

# aapt 1 stops at an @id/x that comes before its @+id/x: declare every library id up front.
mkdir -p target/aar/x/ids/values
{ echo '<resources>'
  cat target/aar/x/*/res/layout*/*.xml 2>/dev/null | grep -o '@+id/[A-Za-z0-9_]*' | sort -u |
    sed 's|@+id/\(.*\)|<item type="id" name="\1"/>|'
  echo '</resources>'; } > target/aar/x/ids/values/ids.xml
res_args+=(-S target/aar/x/ids)

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res_args[@]}" -I "$framework" \
  --extra-packages "$extra" -J "$gen" -F target/resources.ap_
rm -f "$gen"/com/zalralin/tv/remote/magnavox/R.java

# Robolectric finds the manifest and the compiled resources through this file.
mkdir -p target/test-classes/com/android/tools
cat > target/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$base/target/resources.ap_
android_custom_package=com.zalralin.tv.remote.magnavox
PROPS
