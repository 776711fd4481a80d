#!/usr/bin/env bash
# Recomputes left-out.txt: compiles, adds every file of src/main/java the compilers report an error in
# (with its first error as the reason), and repeats until the build compiles.
# tools/left-out.sh        starts from the current list, less the files named as arguments
# tools/left-out.sh --all  starts from an empty list (every file of src/main/java tried again)
set -uo pipefail
cd "$(dirname "$0")/.."
list=left-out.txt; touch "$list"
if [ "${1:-}" = --all ]; then : > "$list"; else
  for f in "$@"; do grep -v -F "$f" "$list" > "$list.tmp"; mv "$list.tmp" "$list"; done
fi
inc=$PWD/target/included-src/
for round in $(seq 1 60); do
  log=/tmp/left-out-round.log
  mvn -B -o -DskipTests clean compile > "$log" 2>&1 && { echo "compiles after $round rounds; $(wc -l < "$list") files left out"; exit 0; }
  # Kotlin: [ERROR] /…/X.kt: (12, 3) message   javac: [ERROR] /…/X.java:[12,3] message
  new=$(sed -n -E "s#^\[ERROR\] (file://)?${inc}([^:]+\.(kt|java)):( \([0-9]+, [0-9]+\)|\[[0-9]+,[0-9]+\]) (.*)#src/main/java/\2\t\5#p" "$log" | sort -s -t$'\t' -k1,1 -u)
  if [ -z "$new" ]; then echo "errors outside src/main/java:"; grep -E '^\[ERROR\]' "$log" | head -40; exit 1; fi
  printf '%s\n' "$new" | cut -c1-300 >> "$list"
  sort -t$'\t' -k1,1 -u -o "$list" "$list"
  echo "round $round: $(printf '%s\n' "$new" | wc -l) more, $(wc -l < "$list") left out"
done
exit 1
