#!/system/bin/sh
# set_acc_line.sh FILE LINE OLD NEW: on line LINE (a zero-based index, as RootShell.writeAccLine
# counts) of FILE, the <int> value, whatever it holds (OLD is the value the caller read), is
# replaced by NEW, e.g. '<int>5</int>'. /system must be mounted rw.
sed -i "$(($2 + 1))s|<int>[^<]*</int>|$4|" "$1"
