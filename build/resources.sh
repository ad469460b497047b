#!/usr/bin/env bash
# Build step (Maven generate-sources): puts the AARs' classes on the class paths, merges their resources
# with the app's through Debian's aapt into R sources and a resource apk, writes Robolectric's
# test_config.properties, and makes the self-signed certificate the backend stand-in serves https with.
set -euo pipefail
T=$1; FRAMEWORK=$2
B=$(cd "$(dirname "$0")/.." && pwd)
X=$T/aar-x
mkdir -p "$X" "$T/classes" "$T/test-classes" "$T/generated-sources/r" "$T/test-config/com/android/tools"

packages=(); resdirs=()
for scope in main test; do
  out=$T/classes; [ $scope = test ] && out=$T/test-classes
  for aar in "$T/aars/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar); d=$X/$name
    if [ ! -e "$d/.done" ]; then
      rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
      for jar in "$d/classes.jar" "$d"/libs/*.jar; do
        [ -e "$jar" ] && unzip -qq -o "$jar" -x 'META-INF/*' 'module-info.class' -d "$out" 2>/dev/null || true
      done
      if [ -d "$d/res" ]; then
        rm -rf "$d"/res/*-v3[0-9]
        find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
          -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
          -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' -e 's#<attr format="[^"]*" (name="android:)#<attr \1#g' \
          -e 's#<dimen name="([^"]*)">([0-9.]+%p?)</dimen>#<item type="dimen" name="\1" format="fraction">\2</item>#g' {} +
        find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
      fi
      touch "$d/.done"
    fi
    [ $scope = main ] || continue
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages+=("$pkg")
    # the support-library AARs keep their R package, but their res clashes with androidx's
    case $name in com.android.support.*) continue;; esac
    [ -d "$d/res" ] && resdirs+=(-S "$d/res")
  done
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$B/src/main/AndroidManifest.xml" \
  -S "$B/src/main/res" "${resdirs[@]}" -S "$B/build/support-res" -A "$B/src/main/assets" \
  -I "$FRAMEWORK" -J "$T/generated-sources/r" --extra-packages "$extra" -F "$T/resources.ap_" >/dev/null

cat > "$T/test-config/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_custom_package=in.meldalin
PROPS

ks=$T/stubs-keystore.p12
if [ ! -e "$ks" ]; then
  san=$({ grep -o "https://[a-z0-9.-]*" -rh "$B/src/main/java" "$B/stubs/server" 2>/dev/null || true; } | sed 's#https://#dns:#' | sort -u | paste -sd, -)
  keytool -genkeypair -keystore "$ks" -storetype PKCS12 -storepass changeit -keypass changeit -alias stubs \
    -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stubs -ext "san=${san:-dns:localhost}" >/dev/null 2>&1
fi
