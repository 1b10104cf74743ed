#!/usr/bin/env bash
# Build step of pom.xml. "main": unpacks the AARs that Maven copied to target/aar, puts their classes
# on the class path (target/classes) and makes R for the app and every library with Debian's aapt.
# "test": puts the classes of the test AARs (androidx.test) into target/test-classes.
set -euo pipefail
T=target
unpack() { # aar, folder, classes folder
    rm -rf "$2"; mkdir -p "$2" "$3"
    unzip -qo "$1" -d "$2"
    if [ -f "$2/classes.jar" ]; then unzip -qo "$2/classes.jar" -d "$3"; fi
    for jar in "$2"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$3"; done
    return 0
}
if [ "$1" = test ]; then
    for aar in "$T"/test-aar/*.aar; do unpack "$aar" "$T/test-aar-x/$(basename "$aar" .aar)" "$T/test-classes"; done
    exit 0
fi
res=(); packages=()
for aar in "$T"/aar/*.aar; do
    dir="$T/aar-x/$(basename "$aar" .aar)"
    unpack "$aar" "$dir" "$T/classes"
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    [ -d "$dir/res" ] || continue
    # aapt 1 rejects three forms that newer library resources use: rewrite them in the unpacked copy.
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
    find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    res+=(-S "$dir/res")
done
mkdir -p "$T/generated-sources/r"
extra=$(printf '%s\n' "${packages[@]}" | grep -v '^com.selrilio.ts2020$' | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I "$2" -J "$T/generated-sources/r" --extra-packages "$extra" -F "$T/app.ap_"
