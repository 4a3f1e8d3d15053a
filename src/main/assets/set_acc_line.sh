#!/system/bin/sh
# set_acc_line.sh FILE LINE OLD NEW: on line LINE (a zero-based index, as RootShell.writeAccLine
# counts) of FILE, OLD is replaced by NEW, e.g. '<int>4</int>' by '<int>5</int>'. /system must be
# mounted rw.
sed -i "$(($2 + 1))s|$3|$4|" "$1"
