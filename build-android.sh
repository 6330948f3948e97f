#!/usr/bin/env bash
# Run by Maven (antrun, generate-sources) with the list of resolved artifacts: unpacks every AAR and
# puts its classes on the class path (target/classes), makes R for the app and each AAR with aapt,
# compiles the stand-in API server for the tests and points Robolectric at the resource apk.
set -euo pipefail
t=target
rm -rf $t/aars $t/r
mkdir -p $t/aars $t/r $t/classes $t/test-classes/com/android/tools
res=(-S src/main/res)
pkgs=()
n=0
for aar in $(grep -o '=/.*\.aar$' "$1" | cut -c2-); do
    n=$((n + 1))
    dir=$t/aars/$n
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d $t/classes -x 'META-INF/*'
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
aapt package -f -m --auto-add-overlay --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -M src/main/AndroidManifest.xml "${res[@]}" -I /usr/share/android-framework-res/framework-res.apk \
    -J $t/r -F $t/res.apk
javac -nowarn --release 8 -d $t/classes $(find $t/r -name R.java)
javac -nowarn -d $t/test-classes stubs/ApiServer.java
echo "android_resource_apk=$PWD/$t/res.apk" > $t/test-classes/com/android/tools/test_config.properties
