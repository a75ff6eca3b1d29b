#!/bin/bash
# Builds the app's binary resources with Debian's aapt2: compiles src/main/res and links it against
# framework-res.apk, keeping each id at the value the committed R classes give it (--stable-ids).
set -euo pipefail
cd "$(dirname "$0")/.."
out="${1:-target/resources}"
mkdir -p "$out"
java_dir=src/main/java
# One "com.vv.beelade:TYPE/NAME = 0xVALUE" line per int field of each inner class but styleable.
awk '
  /public static final class / { type = $5; next }
  type != "styleable" && /public static final int [A-Za-z0-9_]+ *=/ {
    line = $0; sub(/.*public static final int /, "", line); sub(/;.*/, "", line); gsub(/[ \t;]/, "", line)
    split(line, kv, "="); value = kv[2]
    if (value !~ /^0x/) value = sprintf("0x%08x", value)
    print "com.vv.beelade:" type "/" kv[1] " = " value
  }' "$java_dir/com/vv/beelade/R.java" "$java_dir/com/alibaba/openim/kit/R.java" \
     "$java_dir/com/drasania/softupdate/R.java" | sort -u > "$out/stable-ids.txt"
rm -f "$out/compiled.zip"
aapt2 compile --dir src/main/res -o "$out/compiled.zip"
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt2 link -I /usr/share/android-framework-res/framework-res.apk \
  --manifest src/main/AndroidManifest.xml --stable-ids "$out/stable-ids.txt" \
  --auto-add-overlay "${assets[@]}" -o "$out/resources.ap_" "$out/compiled.zip"
cp src/main/AndroidManifest.xml "$out/AndroidManifest.xml"
