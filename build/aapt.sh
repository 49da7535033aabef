#!/bin/bash
# Unpacks the support library AARs and links the app's resources with theirs.
set -e
T=target; rm -rf $T/aar-x $T/generated-sources/r; mkdir -p $T/aar-x $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
RES=(); PKGS=()
for a in $T/aars/*.aar; do
  d=$T/aar-x/$(basename $a .aar); unzip -q -o $a -d $d
  [ -f $d/classes.jar ] && unzip -q -o $d/classes.jar -d $T/classes -x 'META-INF/*'
  [ -d $d/res ] && [ -n "$(ls $d/res)" ] && RES+=(-S $d/res)
  PKGS+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml))
done
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" \
  -A src/main/assets --extra-packages $(IFS=:; echo "${PKGS[*]}") -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_
# The app's own Manifest.java (the permission it declares) is in src/main/java already.
rm -f $T/generated-sources/r/com/elnorex/phonelocation/Manifest.java
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.elnorex.phonelocation
P
