#!/usr/bin/env bash
# The Android build step that Maven runs before compiling (generate-sources), from the project's root:
# unpacks the AARs that maven-dependency-plugin copied to target/aars, builds the resource table and every
# R class with Debian's aapt, writes Robolectric's test_config.properties, builds the native library "keys"
# and makes the TLS files and hosts file that point updates.example at this machine.
# Arguments: <JDK home> <channel-list URL> <key store password>
set -euo pipefail
jdk=$1 url=$2 password=$3
target=$PWD/target
framework=/usr/share/android-framework-res/framework-res.apk

# 1. Library classes and resources; aapt v1 refuses some of the libraries' resources until they are edited.
rm -rf "$target/libres" && mkdir -p "$target/classes" "$target/libres" "$target/generated-sources/r"
resdirs=() packages=()
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  unzip -qo "$aar" classes.jar -d "$target/libres/$name" 2>/dev/null || true
  if [ -f "$target/libres/$name/classes.jar" ]; then
    unzip -qo "$target/libres/$name/classes.jar" -d "$target/classes"
  fi
  unzip -qo "$aar" 'res/*' AndroidManifest.xml -d "$target/libres/$name" 2>/dev/null || true
  res=$target/libres/$name/res
  [ -d "$res" ] && [ -n "$(ls -A "$res")" ] || continue
  find "$res" -maxdepth 1 -type d -regextype posix-extended -regex '.*-v([3-9][0-9]|[1-9][0-9]{2,})' -exec rm -rf {} +
  find "$res" -path '*/values*/*.xml' -exec perl -0pi -e '
    s#<id name="([^"]*)"\s*/>#<item type="id" name="$1"/>#g;
    s#<attr format="[^"]*" (name="android:[^"]*")#<attr $1#g;
    s#<dimen name="([^"]*)">([^<]*%)</dimen>#<item name="$1" type="dimen">$2</item>#g;
    s#<attr name="android:lStar"\s*/>##g' {} +
  find "$res" -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
  resdirs+=(-S "$res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$target/libres/$name/AndroidManifest.xml" | head -n 1)")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${resdirs[@]}" \
  -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.apk" --extra-packages "$extra"

# 2. Robolectric reads the manifest and resource table from here.
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<CONFIG
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.apk
android_custom_package=net.calsavio
CONFIG

# 3. The native library "keys", with the channel-list URL Base64-encoded into it.
mkdir -p "$target/native"
gcc -shared -fPIC -I"$jdk/include" -I"$jdk/include/linux" -DKEYS_URL_BASE64="\"$(printf %s "$url" | base64 -w0)\"" \
  src/main/c/keys.c -o "$target/native/libkeys.so"

# 4. TLS for the backend stand-in: its key (for updates.example), a trust store holding its certificate, and
#    a hosts file; surefire's argLine hands all three to the JVM.
tls=$target/tls
if [ ! -f "$tls/trust.p12" ]; then
  mkdir -p "$tls"
  keytool -genkeypair -keystore "$tls/server.p12" -storetype PKCS12 -storepass "$password" -alias backend \
    -keyalg RSA -keysize 2048 -validity 3650 -dname CN=updates.example -ext SAN=dns:updates.example
  keytool -exportcert -keystore "$tls/server.p12" -storepass "$password" -alias backend -file "$tls/backend.cer"
  keytool -importcert -noprompt -keystore "$tls/trust.p12" -storetype PKCS12 -storepass "$password" \
    -alias backend -file "$tls/backend.cer"
fi
printf "127.0.0.1 updates.example\n127.0.0.1 localhost\n" > "$tls/hosts"
