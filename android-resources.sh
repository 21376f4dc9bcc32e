#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the aars that Maven resolved (listed by
# maven-dependency-plugin), puts their classes on the classpath, compiles the app's resources with
# theirs through Debian's aapt into R.java and resources.ap_, and tells Robolectric where those are.
set -euo pipefail
framework_res=$1
target=$PWD/target
rm -rf "$target/aars"
mkdir -p "$target/aars" "$target/classes" "$target/test-classes" "$target/generated-sources/r" \
    "$target/robolectric-config/com/android/tools" "$target/tmp"
res_dirs=()
packages=()

# unpack LIST CLASSES_DIR: each aar named in LIST (':'-separated) into target/aars, its jars
# extracted into CLASSES_DIR
unpack() {
    local aar dir jar
    IFS=: read -ra aars < "$1" || true
    for aar in "${aars[@]}"; do
        dir=$target/aars/$(basename "$aar" .aar)
        mkdir -p "$dir"
        (cd "$dir" && jar xf "$aar")
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && (cd "$2" && jar xf "$jar")
        done
        if [ "$2" = "$target/classes" ]; then
            [ -n "$(ls -A "$dir/res" 2>/dev/null)" ] && res_dirs+=(-S "$dir/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
        fi
    done
}
unpack "$target/aars-main.txt" "$target/classes"
unpack "$target/aars-test.txt" "$target/test-classes"
rm -rf "$target/classes/META-INF" "$target/test-classes/META-INF"

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework_res" \
    -S src/main/res "${res_dirs[@]}" -A src/main/assets -J "$target/generated-sources/r" \
    -F "$target/resources.ap_" --extra-packages "$extra"

cat > "$target/robolectric-config/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.hl.deeniyat.qazaeumri
EOF
