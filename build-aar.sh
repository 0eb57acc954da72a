#!/usr/bin/env bash
# Run by Maven in generate-sources. Unpacks the AARs that maven-dependency-plugin copied into
# target/aar-files, puts their classes on the class path (target/classes for main AARs,
# target/test-classes for test AARs), makes R for the app and every library package with
# Debian's aapt, and tells Robolectric where the manifest and the resources apk are.
set -euo pipefail
cd "$(dirname "$0")"
target=target
framework=/usr/share/android-framework-res/framework-res.apk
res_dirs=(-S src/main/res)
packages=()

unpack() { # unpack <aar> <folder for its classes>
    local aar=$1 classes=$2 dir
    dir=$target/aar/$(basename "$aar" .aar)
    mkdir -p "$dir" "$classes"
    (cd "$dir" && jar xf "$OLDPWD/$aar")
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then
            (cd "$classes" && jar xf "$OLDPWD/$jar")
        fi
    done
    if [ "$classes" = "$target/classes" ]; then
        if [ -d "$dir/res" ]; then
            res_dirs+=(-S "$dir/res")
        fi
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
}

for aar in "$target"/aar-files/main/*.aar; do
    unpack "$aar" "$target/classes"
done
for aar in "$target"/aar-files/test/*.aar; do
    unpack "$aar" "$target/test-classes"
done

mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
    "${res_dirs[@]}" -J "$target/generated-sources/r" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$target/resources.ap_"

config=$target/test-classes/com/android/tools
mkdir -p "$config"
cat > "$config/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$target/resources.ap_
android_custom_package=com.torvadex.mediaplayer.musicplayer.videoplayer
EOF
