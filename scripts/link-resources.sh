#!/usr/bin/env bash
# Links the app's resources with Debian's aapt, as Maven's generate-sources step (see pom.xml).
# Kotlin reads no nested classes from its own output folder, so it gets the AAR classes from
# target/aar-classes (pom.xml); javac and the tests find them in target/classes.
# Input: src/main/AndroidManifest.xml, src/main/res, and the AARs that maven-dependency-plugin
# copied into target/aar-files. Output: each AAR's classes in target/classes, R.java for the app and
# for every library package that reads its own R, target/resources.ap_ for Robolectric's binary
# resource mode, and the test_config.properties that names it.
set -euo pipefail
shopt -s nullglob
cd "$(dirname "$0")/.."
ROOT=$(pwd)
T=$ROOT/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
GEN=$T/generated-sources/r
# androidx.cardview.R and androidx.recyclerview.R are in src/main/java with pinned numbers.
KEPT_R="androidx.cardview androidx.recyclerview"

rm -rf "$T/aars" "$T/libres" "$GEN" "$T/assets"
mkdir -p "$T/aars"
for file in "$T"/aar-files/*.aar; do
    unzip -qo "$file" -d "$T/aars/$(basename "$file" .aar)"
done
mkdir -p "$T/libres" "$GEN" "$T/classes" "$T/assets" "$T/test-classes/com/android/tools"

res_args=()
packages=()
for aar in "$T"/aars/*/; do
    name=$(basename "$aar")
    if [ -f "$aar/classes.jar" ]; then
        unzip -qo "$aar/classes.jar" -d "$T/aar-classes"
    fi
    if [ -d "$aar/res" ]; then
        out="$T/libres/$name"
        mkdir -p "$out"
        for dir in "$aar"/res/*/; do
            # This aapt knows API 29: folders qualified -v30 and above are left out.
            if basename "$dir" | grep -qE -- '-v([3-9][0-9]|[1-9][0-9][0-9])($|-)'; then continue; fi
            cp -r "$dir" "$out/"
        done
        find "$out" -path '*/values*/*.xml' -exec sed -i -E \
            -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
            -e 's#<attr name="android:lStar"[[:space:]]*/>#<attr name="android_lStar" format="float"/>#g' {} +
        res_args+=(-S "$out")
    fi
    package=$(grep -o 'package="[^"]*"' "$aar/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    if [ -s "$aar/R.txt" ] && [[ " $KEPT_R " != *" $package "* ]]; then
        packages+=("$package")
    fi
done

mkdir -p "$T/aar-classes"
cp -r "$T/aar-classes/." "$T/classes/"

# This aapt predates the service type specialUse (API 34) and enableOnBackInvokedCallback (API 33):
# its copy of the manifest goes without them.
sed -E 's/ android:(foregroundServiceType="specialUse"|enableOnBackInvokedCallback="true")//' src/main/AndroidManifest.xml > "$T/AndroidManifest.xml"
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$T/AndroidManifest.xml" -S src/main/res "${res_args[@]}" \
    -I "$FRAMEWORK" -J "$GEN" -F "$T/resources.ap_"

# This aapt writes every R.java to one file, so each library's R is the app's R under its package.
for package in "${packages[@]}"; do
    dir="$GEN/${package//.//}"
    mkdir -p "$dir"
    sed "s/^package com\.dalsanix\.imm;/package $package;/" "$GEN/com/dalsanix/imm/R.java" > "$dir/R.java"
done

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_merged_assets=$T/assets
android_resource_apk=$T/resources.ap_
android_custom_package=com.dalsanix.imm
EOF
