#!/system/bin/sh
# set_acc.sh TYPE NAME OLD NEW: in each ROM customization file under /system/customize/ACC,
# the item <item type="TYPE" name="NAME"> gets the value NEW, whatever it holds (OLD is the value
# the caller read, which may predate an earlier change). /system must be mounted rw.
for f in /system/customize/ACC/*.xml; do
	sed -i "/type=\"$1\"/{/name=\"$2\"/s|>[^<]*</item>|>$4</item>|}" "$f"
done
