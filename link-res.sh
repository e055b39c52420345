#!/usr/bin/env bash
# Build step, run by Maven in generate-sources after maven-dependency-plugin has copied the AARs:
# puts each AAR's classes beside the app's (test AARs beside the tests'), then links src/main/res
# with every AAR's res through Debian's aapt, which writes R for the app and for each library
# package, and the resource APK that Robolectric reads (target/app.ap_, see test_config.properties).
# stubs/res is linked first: it points base_url_reddit at the reddit stand-in on this machine.
set -euo pipefail
cd "$(dirname "$0")"
top=$PWD
mkdir -p target/classes target/test-classes target/generated-sources/r

res=(-S stubs/res -S src/main/res)
packages=()
for aar in target/aar/main/*.aar target/aar/test/*.aar; do
    d=$top/target/aar/unpacked/$(basename "$aar" .aar)
    if [ ! -d "$d" ]; then
        mkdir -p "$d"
        (cd "$d" && jar xf "$top/$aar")
        case "$aar" in target/aar/test/*) classes=target/test-classes ;; *) classes=target/classes ;; esac
        for jar in "$d"/classes.jar "$d"/libs/*.jar; do
            [ -f "$jar" ] && (cd "$classes" && jar xf "$jar")
        done
        # aapt rejects <id name="..."/> in values files
        [ -d "$d/res" ] && find "$d/res" -name '*.xml' -path '*values*' \
            -exec sed -i 's|<id name="\([^"]*\)" */>|<item type="id" name="\1"/>|g' {} +
    fi
    [ -d "$d/res" ] && res+=(-S "$d/res")
    packages+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done

aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J target/generated-sources/r \
    -F target/app.ap_ \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    "${res[@]}"
