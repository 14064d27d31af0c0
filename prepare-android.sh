#!/bin/bash
# prepare-android.sh BASEDIR TARGETDIR FRAMEWORK_RES_APK
# Run by exec-maven-plugin in generate-sources, after maven-dependency-plugin copied
#   every main AAR (compile/runtime scope, transitive) to TARGET/aars/main/ and
#   every AAR including test scope to TARGET/aars/all/.
# 1. class path: unzips each main AAR's classes.jar (+ libs/*.jar) into TARGET/classes and
#    each test-only AAR's into TARGET/test-classes.
# 2. resources: one aapt run over src/main/res + every main AAR's res/, writing R.java for the
#    app package and (--extra-packages) every AAR's manifest package into
#    TARGET/generated-sources/r, and the binary resource apk TARGET/resources.ap_ for Robolectric.
set -euo pipefail
shopt -s nullglob
BASE=$1; T=$2; FW=$3
command -v aapt >/dev/null && [ -f "$FW" ] ||
  { echo "needs Debian's aapt and $FW: apt-get install -y aapt android-framework-res" >&2; exit 1; }
X=$T/aars/exploded
mkdir -p "$T/classes" "$T/test-classes" "$T/generated-sources/r" "$X"

explode() { # <aar file> <classes destination>; prints the exploded folder
  local aar=$1 dir=$X/$(basename "$1" .aar) j
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
    # aapt2 shorthand <id name="x"/> (lifecycle, savedstate ...) is unknown to aapt 1
    if [ -d "$dir/res" ]; then
      find "$dir/res" -path '*/values*' -name '*.xml' -exec \
        sed -i 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    fi
  fi
  for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$2"; fi
  done
  rm -f "$2/META-INF/MANIFEST.MF"
  echo "$dir"
}

manifest_pkg() { grep -o ' package="[^"]*"' "$1" | head -1 | cut -d'"' -f2; }

app_pkg=$(manifest_pkg "$BASE/src/main/AndroidManifest.xml")
res_args=()
pkgs=()
for aar in "$T"/aars/main/*.aar; do
  dir=$(explode "$aar" "$T/classes")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
  p=$(manifest_pkg "$dir/AndroidManifest.xml")
  if [ -n "$p" ] && [ "$p" != "$app_pkg" ]; then pkgs+=("$p"); fi
done
for aar in "$T"/aars/all/*.aar; do
  if [ ! -f "$T/aars/main/$(basename "$aar")" ]; then explode "$aar" "$T/test-classes" > /dev/null; fi
done

extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)
assets=()
if [ -d "$BASE/src/main/assets" ]; then assets=(-A "$BASE/src/main/assets"); fi
rm -rf "$T/generated-sources/r"
mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -S "$BASE/src/main/res" "${res_args[@]}" "${assets[@]}" \
  -I "$FW" \
  -J "$T/generated-sources/r" \
  --extra-packages "$extra" \
  -F "$T/resources.ap_"

# 3. TLS material for tests that call a local HTTPS server under a made-up host name
#    (surefire argLine points javax.net.ssl.trustStore and jdk.net.hosts.file here).
H=$T/https
if [ ! -f "$H/truststore.p12" ]; then
  rm -rf "$H"; mkdir -p "$H"
  keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 \
    -dname "CN=sheets.googleapis.com" -ext "SAN=dns:sheets.googleapis.com,ip:127.0.0.1" \
    -keystore "$H/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit 2>/dev/null
  keytool -exportcert -alias server -keystore "$H/server.p12" -storepass changeit -file "$H/server.crt" 2>/dev/null
  keytool -importcert -noprompt -alias server -file "$H/server.crt" \
    -keystore "$H/truststore.p12" -storetype PKCS12 -storepass changeit 2>/dev/null
fi
printf '127.0.0.1 localhost sheets.googleapis.com\n' > "$H/hosts"
