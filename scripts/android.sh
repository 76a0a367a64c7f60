#!/usr/bin/env bash
# Run by Maven at generate-sources (see pom.xml). Maven neither reads AARs nor runs aapt, so this:
# - unzips the classes of each AAR into target/classes (test-only AARs into target/test-classes);
# - installs react-native-splash-screen from npm and adds its SplashScreen class to the sources;
# - compiles src/main/res with every AAR's res through Debian's aapt into the R classes and the
#   resources APK that Robolectric loads (target/resources.ap_, named in test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
gen=$target/generated-sources/android
aars=$target/aars
rm -rf "$gen" "$aars"
mkdir -p "$gen" "$aars" "$target/classes" "$target/test-classes"

unzip_classes() { # aar, destination
    local dir=$aars/$(basename "$1" .aar)
    mkdir -p "$dir"
    unzip -q -o "$1" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        # exit 11: a jar without the left-out names
        [ ! -f "$jar" ] || unzip -qq -o "$jar" -x module-info.class 'META-INF/versions/*' -d "$2" 2> /dev/null || [ $? = 11 ]
    done
    echo "$dir"
}

runtime=$(tr ':' '\n' < $target/aars-runtime.txt)
res_args=() packages=()
for aar in $runtime; do
    dir=$(unzip_classes "$aar" $target/classes)
    if [ -d "$dir/res" ]; then
        # aapt 1 rejects a few forms that newer AARs use
        find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i \
            -e 's/<id name="\([^"]*\)"\/>/<item type="id" name="\1"\/>/g' \
            -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' \
            -e 's/<attr name="\(android:[^"]*\)" format="[^"]*"/<attr name="\1"/g' {} +
        find "$dir/res" -path '*/layout*' -name '*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
        res_args+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
    fi
done
for aar in $(tr ':' '\n' < $target/aars-test.txt); do
    grep -qxF "$aar" <<< "$runtime" || unzip_classes "$aar" $target/test-classes > /dev/null
done

splash=node_modules/react-native-splash-screen/android/src/main
[ -d $splash ] || npm install --no-audit --no-fund --legacy-peer-deps > /dev/null
mkdir -p $gen/org/devio/rn/splashscreen
cp $splash/java/org/devio/rn/splashscreen/SplashScreen.java $gen/org/devio/rn/splashscreen/
cp -r $splash/res $aars/splash-res
rm $aars/splash-res/values/refs.xml
packages+=(org.devio.rn.splashscreen)

aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res -S $aars/splash-res "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J $gen -F $target/resources.ap_
# the generated javadoc is most of R.java and slows javac
find $gen -name R.java -exec sed -i '/^ *\/\*\*/,/\*\//d; /^ *\/\*.*\*\/$/d' {} +
