#!/usr/bin/env bash
# Stand-in for the ESC/POS serial receipt printer: socat makes a pseudo-terminal linked as
# /dev/ttyUSB0 (so that the serial port list finds it) and appends every byte written to it to a
# file. Usage: serial-printer.sh [link, default /dev/ttyUSB0] [file, default ./printed.bin]
# Runs in the foreground until stopped (Ctrl-C); the link goes away with it. A link in /dev needs root.
set -euo pipefail
link=${1:-/dev/ttyUSB0}
out=${2:-printed.bin}
command -v socat >/dev/null || { echo "socat is missing (apt-get install -y socat)" >&2; exit 1; }
[ -e "$link" ] && [ ! -L "$link" ] && { echo "$link exists and is not a link; choose another name" >&2; exit 1; }
echo "Serial printer on $link; printed bytes are appended to $(realpath -m "$out")"
exec socat -u "PTY,link=$link,raw,echo=0" "OPEN:$out,creat,append"
