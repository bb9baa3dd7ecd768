#!/usr/bin/env bash
# Links the app's resources with those of every unpacked AAR using Debian's aapt, writes the R
# classes (the app's and each library's) and the resource package, and tells Robolectric where
# they are. Run by Maven in generate-sources of build/android, after the AARs are copied; it
# unpacks each AAR beside its file and merges their classes.jar files into target/aar/classes.jar,
# the system dependency of build/app.
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
libs=$target/aar-res
mkdir -p "$target/generated-sources/aapt" "$libs" "$target/test-classes/com/android/tools"
res_args=()
packages=()
for file in "$target"/aar/*.aar; do
    aar=${file%.aar}
    if [ ! -f "$aar/AndroidManifest.xml" ]; then
        unzip -qo "$file" -d "$aar"
        rm -f "$target/aar/classes.jar"
    fi
    name=$(basename "$aar")
    # The old support libraries are there for their classes (the sliding panel and Picasso call
    # them); their resources clash with AndroidX's.
    [ -d "$aar/res" ] && [[ $name != com.android.support.* ]] || continue
    if [ ! -d "$libs/$name" ]; then
        cp -r "$aar/res" "$libs/$name"
        # aapt 1 reads ids declared in values files only as <item type="id" .../>.
        find "$libs/$name" -path '*values*' -name '*.xml' \
            -exec sed -i 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' {} +
    fi
    res_args+=(-S "$libs/$name")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)")
done
if [ ! -f "$target/aar/classes.jar" ]; then
    rm -rf "$target/aar/classes"
    for jar in "$target"/aar/*/classes.jar; do
        unzip -qo "$jar" -d "$target/aar/classes" -x 'META-INF/*'
    done
    jar cf "$target/aar/classes.jar" -C "$target/aar/classes" .
fi
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/aapt" -F "$target/resources.ap_" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$PWD/$target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.fenrivik.allnepalifmradionews
PROPS
