#!/bin/sh
# Maven cannot read .aar files: unpack each one's classes (test-only ones into test-classes),
# then let Debian's aapt make R for the app and every aar package, and the resource package
# (target/caltalor.ap_) that Robolectric loads.
set -e
t=target
mkdir -p $t/aar $t/classes $t/test-classes $t/generated-sources/r
res="" packages=""
for aar in $t/aars/*.aar $t/aars/test/*.aar; do
    dir=$t/aar/$(basename "$aar" .aar)
    rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
    case "$aar" in
        $t/aars/test/*) dest=$t/test-classes ;;
        *) dest=$t/classes
           [ -d "$dir/res" ] && res="$res -S $dir/res"
           packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")" ;;
    esac
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d $dest -x 'META-INF/*'
done
aapt package -f -m --auto-add-overlay --extra-packages "${packages#:}" \
    -M src/main/AndroidManifest.xml -S src/main/res $res \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J $t/generated-sources/r -F $t/caltalor.ap_
# The HTTPS half of the server stand-in: a certificate for its host, and a trust store for the tests.
if [ ! -f $t/server.p12 ]; then
    keytool -genkeypair -keystore $t/server.p12 -storepass changeit -alias server -keyalg RSA \
        -dname CN=www.news-helper.example -ext SAN=dns:www.news-helper.example -validity 3650
    keytool -exportcert -keystore $t/server.p12 -storepass changeit -alias server -file $t/server.cer
    keytool -importcert -noprompt -keystore $t/trust.p12 -storepass changeit -alias server -file $t/server.cer
fi
