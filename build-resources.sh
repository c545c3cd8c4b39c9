#!/usr/bin/env bash
# Build step called by Maven (pom.xml, antrun): unpacks the AARs that copy-dependencies put in
# target/aar (main) and target/aar-test (with the tests' own), and links src/main/res with the
# AARs' res/ through Debian's aapt: R.java for the app and each library, and the resource apk
# that Robolectric reads. Writes the classes.jar lists for kotlinc and surefire, and the API
# stand-in's TLS key for MAIN_URL's address, which the tests trust (pom.xml, surefire).
set -euo pipefail
cd "$(dirname "$0")"
t=target
rm -rf $t/aar-unpacked $t/aar-libs $t/generated-sources/r $t/assets
mkdir -p $t/aar-unpacked $t/aar-libs/main $t/aar-libs/test $t/generated-sources/r $t/assets \
  $t/robolectric/com/android/tools
res=(); packages=()
for aar in $t/aar/*.aar $t/aar-test/*.aar; do
  name=$(basename "$aar" .aar); dir=$t/aar-unpacked/$name
  [ -d "$dir" ] && continue
  unzip -qo "$aar" -d "$dir"
  case "$aar" in $t/aar/*) libs=main;; *) libs=test;; esac
  [ -f "$dir/classes.jar" ] && cp "$dir/classes.jar" "$t/aar-libs/$libs/$name.jar"
  [ -d "$dir/assets" ] && cp -r "$dir/assets/." $t/assets/
  [ "$libs" = main ] && [ -d "$dir/res" ] || continue
  # aapt v1 takes a format on an android: attr for a second definition of it
  find "$dir/res" -path '*/values*' -name '*.xml' \
    -exec sed -i -E 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
  res+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)" \
  -J $t/generated-sources/r -A $t/assets -F $t/resources.ap_
cat > $t/robolectric/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.ixnoria.zighang
PROPS
ls "$PWD"/$t/aar-libs/main/*.jar | paste -sd: > $t/aar-main.classpath
ls "$PWD"/$t/aar-libs/*/*.jar | paste -sd, > $t/aar-test.classpath
[ -f $t/stub-tls.p12 ] || keytool -genkeypair -keystore $t/stub-tls.p12 -storepass apistub -alias api \
  -keyalg RSA -dname CN=203.0.113.10 -ext san=ip:203.0.113.10 -validity 3650 2>/dev/null
