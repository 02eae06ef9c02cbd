#!/bin/bash
# Makes R.java for the app's R packages and target/resources.ap_ with Debian's aapt (v1) from
# src/main/res and the libraries' res/ folders, and an R.java with the real ids for each library.
# Usage: aapt.sh BASEDIR TARGET EXTRA_PACKAGES
set -euo pipefail
base=$1 target=$2 extra=$3
fw=/usr/share/android-framework-res/framework-res.apk
gen=$target/generated-sources/r
mkdir -p "$gen" "$target/aar-res"

# the android: attrs that API 29 knows; aapt v1 refuses the others
[ -s "$target/fw-attrs.txt" ] || aapt dump resources "$fw" |
  sed -n -E 's#.*spec resource 0x[0-9a-f]+ android:attr/([A-Za-z_0-9]+):.*#\1#p' | sort -u > "$target/fw-attrs.txt"

# rewrites a copy of a library's res/ into what aapt v1 reads (aapt2-only forms, attrs newer than API 29)
fix() {
  local d=$1 a
  find "$d" -maxdepth 1 -type d -regextype egrep -regex '.*-v(3[0-9]|[4-9][0-9])$' -exec rm -rf {} +
  for a in $(grep -rhoE 'android:[A-Za-z_0-9]+' "$d" | sed 's/android://' | sort -u | comm -23 - "$target/fw-attrs.txt"); do
    find "$d" -name '*.xml' -exec sed -i -E \
      -e "/<(attr|item) name=\"android:$a\"/d" -e "s/ android:$a=\"[^\"]*\"//g" {} +
  done
  find "$d" -path '*/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#(<attr[^>]*name="android:[^"]*"[^>]*) format="[^"]*"#\1#g' -e 's#(<attr) format="[^"]*"([^>]*name="android:)#\1\2#g' {} +
  find "$d" -name '*.xml' -not -path '*/values*' -exec sed -i -E 's#="@id/#="@+id/#g' {} +
}

res=()
for x in "$target"/aar-x/*/; do
  n=$(basename "$x")
  [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ] || continue
  if [ ! -d "$target/aar-res/$n" ]; then cp -r "$x/res" "$target/aar-res/$n.tmp" && fix "$target/aar-res/$n.tmp" && mv "$target/aar-res/$n.tmp" "$target/aar-res/$n"; fi
  res+=(-S "$target/aar-res/$n")
done

aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" -A "$base/src/main/assets" \
  -I "$fw" --extra-packages "$extra" -J "$gen" -F "$target/resources.ap_" --output-text-symbols "$target" \
  2> "$target/aapt.log" || { cat "$target/aapt.log" >&2; exit 1; }
grep -v "has no default translation" "$target/aapt.log" >&2 || true

# one R per library package: its own symbols with the ids aapt gave them (a made-up id where it dropped one)
declare -A txt
for x in "$target"/aar-x/*/; do
  [ -s "$x/R.txt" ] || continue
  pkg=$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$x/AndroidManifest.xml" | head -1)
  txt[$pkg]="${txt[$pkg]:-} $x/R.txt"
done
for pkg in "${!txt[@]}"; do
  out=$gen/${pkg//.//}/R.java
  mkdir -p "$(dirname "$out")"
  cat ${txt[$pkg]} | sort -u -k2,2 -k3,3 | awk -v pkg="$pkg" '
    FNR == NR { v = $4; for (i = 5; i <= NF; i++) v = v " " $i; app[$2 " " $3] = v; next }
    !(($2 " " $3) in seen) {
      seen[$2 " " $3] = 1
      if ($2 != cls) { if (cls != "") print "  }"; cls = $2; t++; n = 0; print "  public static final class " cls " {" }
      k = $2 " " $3
      if (k in app) v = app[k]
      else if ($1 == "int[]") { v = "{"; for (i = 5; i < NF; i++) v = v (i > 5 ? ", " : " ") sprintf("0x7e%02x%04x", t, n++); v = v " }" }
      else if ($2 == "styleable") { s = $3; sub(/_android_/, "_", s); v = ("styleable " s) in app ? app["styleable " s] : $4; miss[pkg]++ }
      else { v = sprintf("0x7e%02x%04x", t, n++); miss[pkg]++ }
      if ($1 == "int[]") print "    public static int[] " $3 " = " v ";"; else print "    public static int " $3 " = " v ";"
    }
    END { if (cls != "") print "  }"; if (miss[pkg]) print pkg ": " miss[pkg] " symbols not in the app R" > "/dev/stderr" }
  ' "$target/R.txt" - > "$out.body"
  { echo "package $pkg;"; echo "public final class R {"; cat "$out.body"; echo "}"; } > "$out"
  rm "$out.body"
done
