# Unpacks the AARs onto the class paths and runs Debian's aapt over the app's and the libraries'
# resources: R classes and the resource APK that Robolectric loads.
set -euo pipefail; shopt -s nullglob
B=$1; rm -rf "$B/aar/x" "$B/generated-sources/r"
mkdir -p "$B/generated-sources/r" "$B/classes" "$B/test-classes/com/android/tools"
S=(); P=()
for scope in main test; do
  out="$B/classes"; [ "$scope" = test ] && out="$B/test-classes"
  for aar in "$B/aar/$scope"/*.aar; do
    d="$B/aar/x/$(basename "$aar" .aar)"; mkdir -p "$d"; (cd "$d" && jar xf "$aar")
    for j in "$d"/classes.jar "$d"/libs/*.jar; do (cd "$out" && jar xf "$j"); done
    [ -n "$(ls -A "$d/res" 2>/dev/null)" ] || continue
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr name="android:lStar"\s*/>#<attr name="android_lStar" format="float"/>#g' {} +
    S+=(-S "$d/res"); P+=("$(sed -nE 's/.*package="([^"]+)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)")
  done
done
A=(); [ -d src/main/assets ] && A=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" "${A[@]}" \
  --extra-packages "$(IFS=:; echo "${P[*]}")" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$B/generated-sources/r" -F "$B/resources.apk"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_merged_assets=%s\n' \
  "$PWD/src/main/AndroidManifest.xml" "$B/resources.apk" "$PWD/src/main/assets" > "$B/test-classes/com/android/tools/test_config.properties"
