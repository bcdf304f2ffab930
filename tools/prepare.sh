#!/usr/bin/env bash
# Runs in generate-sources (exec-maven-plugin), after maven-dependency-plugin copied the AARs to
# target/aars: puts the AARs' classes on the class path, makes R and the resource package with
# Debian's aapt, writes Robolectric's test_config.properties, links the joined Kotlin files for
# kotlinc and remaps the Kotlin Android Extensions plugin for the plain compiler.
set -euo pipefail
T=target
APP=com.welraria.asdlfer.xiangji
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
# Resource directories go to aapt dependents first, as the Android build orders them.
FIRST="com.qmuiteam.qmui io.github.cymchad.BaseRecyclerViewAdapterHelper com.google.android.material.material
 com.github.bumptech.glide.glide androidx.appcompat.appcompat androidx.appcompat.appcompat-resources
 androidx.constraintlayout.constraintlayout androidx.recyclerview.recyclerview androidx.fragment.fragment
 androidx.activity.activity androidx.core.core"

rm -rf $T/aar $T/res $T/generated-sources/r $T/kotlin-joined
mkdir -p $T/aar $T/res $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/tools

res_dirs=()
for aar in $(for f in $FIRST; do ls $T/aars/$f-[0-9]*.aar; done; ls $T/aars/*.aar); do
  name=$(basename "$aar" .aar)
  [ -d $T/aar/$name ] && continue
  unzip -qo "$aar" -d $T/aar/$name
  out=$T/classes
  case $name in androidx.test.*) out=$T/test-classes ;; esac
  for jar in $T/aar/$name/classes.jar $T/aar/$name/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d $out
  done
  if [ -d $T/aar/$name/res ] && [ $out = $T/classes ]; then
    # aapt 10 reads neither <id name=".."/>, nor a format on an android: attr, nor forward @id refs.
    cp -r $T/aar/$name/res $T/res/$name
    find $T/res/$name -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's/<id name="([^"]*)"[[:space:]]*\/>/<item type="id" name="\1"\/>/g' \
      -e 's/(<attr[^>]*name="android:[^"]*")[[:space:]]+format="[^"]*"/\1/g' \
      -e 's/(<attr[^>]*)[[:space:]]+format="[^"]*"([^>]*name="android:)/\1\2/g' {} +
    find $T/res/$name -path '*/layout*' -name '*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
    res_dirs+=(-S $T/res/$name)
  fi
done

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $FRAMEWORK \
  -S src/main/res "${res_dirs[@]}" "${assets[@]}" --custom-package $APP \
  --output-text-symbols $T -J $T/generated-sources/r -F $T/resources.ap_

# Each library's R, with the symbols of its own R.txt and the ids aapt gave them.
for dir in $T/aar/*/; do
  [ -s $dir/R.txt ] && [ -d $T/res/$(basename $dir) ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $dir/AndroidManifest.xml | head -n 1)
  cat $dir/R.txt >> $T/aar/R-$pkg.txt
done
for symbols in $T/aar/R-*.txt; do
  pkg=$(basename $symbols .txt); pkg=${pkg#R-}
  mkdir -p $T/generated-sources/r/${pkg//.//}
  sort -u -k2,2 -k3,3 $symbols | awk -v pkg=$pkg '
    FNR == NR { name = $2 " " $3; $1 = $2 = $3 = ""; value[name] = substr($0, 4); next }
    ($2 " " $3) in value {
      if ($2 != type) { if (type != "") print "  }"; type = $2; print "  public static final class " type " {" }
      v = value[$2 " " $3]
      if ($1 == "int[]") { gsub(/[{}]/, "", v); print "    public static final int[] " $3 " = {" v "};" }
      else print "    public static final int " $3 " = " v ";"
    }
    BEGIN { print "package " pkg ";\npublic final class R {" }
    END { if (type != "") print "  }"; print "}" }
  ' $T/R.txt - > $T/generated-sources/r/${pkg//.//}/R.java
done

cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_resources=$PWD/src/main/res
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=$APP
EOF

# kotlinc compiles the Kotlin files that pom.xml does not leave out; src/main/java is its Java root.
left_out=$(sed -n 's:.*<exclude>\(.*\)</exclude>.*:\1:p' pom.xml)
(cd src/main/java && find . -name '*.kt' | sed 's:^\./::') | while read -r file; do
  grep -qxF "$file" <<< "$left_out" && continue
  mkdir -p $T/kotlin-joined/$(dirname $file)
  ln -s $PWD/src/main/java/$file $T/kotlin-joined/$file
done
mkdir -p $T/kotlin-joined

java -cp $T/tools/asm.jar:$T/tools/asm-commons.jar tools/Remap.java \
  $T/tools/kotlin-android-extensions.jar $T/tools/kotlin-android-extensions-remapped.jar
