#!/usr/bin/env bash
# Run by the pom. With no argument (generate-sources): unpacks the AARs that Maven copied to
# target/aars, puts their classes into target/classes, makes their aapt2-era resources readable by
# Debian's aapt (v1), and runs aapt over the app's and the libraries' resources, which writes R
# (target/generated-sources/r) and target/resources.ap_. With "test" (process-test-resources): puts
# the test AARs' classes into target/test-classes and tells Robolectric where the manifest and the
# resources are.
set -euo pipefail
base=$(pwd)
target="$base/target"

unpack_classes() { # aar folder, classes folder
    local jar
    for jar in "$1"/classes.jar "$1"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
    done
    return 0
}

if [ "${1:-}" = test ]; then
    mkdir -p "$target/test-classes/com/android/tools"
    for aar in "$target"/test-aars/*.aar; do
        [ -f "$aar" ] || continue
        dir="$target/test-aars/$(basename "$aar" .aar)"
        rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
        unpack_classes "$dir" "$target/test-classes"
    done
    printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' \
        "$base/src/main/AndroidManifest.xml" "$target/resources.ap_" \
        > "$target/test-classes/com/android/tools/test_config.properties"
    exit 0
fi

# Nothing to do when the resources are newer than everything they are made from.
if [ -f "$target/resources.ap_" ] && [ -z "$(find src/main/res src/main/assets src/main/AndroidManifest.xml \
        pom.xml build -newer "$target/resources.ap_" -print -quit)" ]; then
    exit 0
fi
unpacked="$target/aar-unpacked"
rm -rf "$unpacked" "$target/generated-sources/r"
mkdir -p "$unpacked" "$target/classes" "$target/generated-sources/r"
res_args=()
packages=()
for aar in "$target"/aars/*.aar; do
    dir="$unpacked/$(basename "$aar" .aar)"
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    unpack_classes "$dir" "$target/classes"
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    [ -d "$dir/res" ] || continue
    if [ -d "$dir/res/navigation" ]; then  # aapt v1 has no navigation type
        mkdir -p "$dir/res/xml" && mv "$dir"/res/navigation/* "$dir/res/xml/" && rmdir "$dir/res/navigation"
    fi
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's/<id name=/<item type="id" name=/g' \
        -e 's/(<attr name="android:[^"]*") format="[^"]*"/\1/g' \
        -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
    find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i -E 's/"@id\//"@+id\//g' {} +
    find "$dir/res" -name '*.xml' -exec sed -i -E 's/@navigation\//@xml\//g' {} +
    res_args+=(-S "$dir/res")
done
extra=$(printf '%s\n' "${packages[@]}" | grep -v '^com.bralavex.bravator$' | sort -u | paste -sd: -)

aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res_args[@]}" -A src/main/assets \
    --extra-packages "$extra" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
