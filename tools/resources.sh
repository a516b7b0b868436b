#!/bin/bash
# Packages the app's resources and assets with Debian's aapt, as the Android build would:
# unpacks the AARs that Maven copied, puts their classes on the class path, generates R for the
# app and every library and writes the resource APK that Robolectric reads.
set -e
base=$1; target=$2; framework=$3
aars=$target/aar
mkdir -p "$aars" "$target/classes" "$target/test-classes" "$target/generated-sources/r" "$target/assets"

unpack() { # aar, classes dir
  local name; name=$(basename "$1" .aar)
  if [ ! -d "$aars/$name" ]; then
    unzip -q -o "$1" -d "$aars/$name"
    # constructs that aapt v1 rejects
    if [ -d "$aars/$name/res" ]; then
      find "$aars/$name/res" -name '*.xml' -path '*values*' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr) format="[^"]*" (name="android:[^"]*")#\1 \2#g' {} +
      find "$aars/$name/res" -name '*.xml' -path '*layout*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    fi
  fi
  [ -f "$aars/$name/classes.jar" ] && unzip -q -o "$aars/$name/classes.jar" -d "$2" -x 'META-INF/*' 2>/dev/null || true
  for jar in "$aars/$name"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$2" -x 'META-INF/*' 2>/dev/null || true; done
  return 0
}

resdirs=(); packages=()
for aar in "$target"/aars/main/*.aar; do
  unpack "$aar" "$target/classes"
  name=$(basename "$aar" .aar)
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aars/$name/AndroidManifest.xml" | head -1)
  if [ -d "$aars/$name/res" ]; then resdirs+=(-S "$aars/$name/res"); fi
  if [ -d "$aars/$name/res" ] || [ -s "$aars/$name/R.txt" ]; then packages+=("$pkg"); fi
done
for aar in "$target"/aars/test/*.aar; do
  [ -f "$target/aars/main/$(basename "$aar")" ] || unpack "$aar" "$target/test-classes"
done

# assets: the committed ones and the calendar database built from its SQL text
cp -r "$base"/src/main/assets/. "$target/assets/"
rm -f "$target/assets/taghvim.sqlite"
sqlite3 "$target/assets/taghvim.sqlite" < "$base/src/main/sql/taghvim.sql"

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
  -S "$base/src/main/res" "${resdirs[@]}" \
  -A "$target/assets" --extra-packages "$extra" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
