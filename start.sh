#!/usr/bin/env bash
# Runs the app as its host does (see README): ./start.sh [Activity] [--extras k=v,..] [--data URI] [--location LAT,LNG] [--steps-file F | --follow F] [steps...]
set -euo pipefail
cd "$(dirname "$0")"
activity=Splash; props=(); steps=()
[ $# -gt 0 ] && [[ "$1" != *:* && "$1" != --* && "$1" != back ]] && { activity=$1; shift; }
while [ $# -gt 0 ]; do
  case "$1" in
    --extras) props+=("-Dextras=$2"); shift 2;;
    --data) props+=("-Ddata=$2"); shift 2;;
    --location) props+=("-Dlocation=$2"); shift 2;;
    --steps-file) props+=("-DstepsFile=$(realpath "$2")"); shift 2;;
    --follow) touch "$2"; props+=("-DstepsFile=$(realpath "$2")" -Dfollow=true); shift 2;;
    *) steps+=("$1"); shift;;
  esac
done
IFS=';'; joined="${steps[*]:-}"; unset IFS
export MAVEN_OPTS="-Xmx6g"
mvn -B -ntp test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false \
  -Dactivity="$activity" -Dsteps="$joined" -DhostOut="$PWD/host-out" "${props[@]}" \
  | sed -un '/=== step/,/^\[INFO\] Tests run/p'
