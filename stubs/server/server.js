/*
 * Stand-in for the app's own backend (Scont.BASE_URL), the S3 bucket it downloads from and the
 * payment-status API that Scont.imapil calls. Node, no packages.
 *
 *   node stubs/server/server.js [port] [--state DIR]
 *
 * Port 4000 by default (0 picks a free one); it listens on 127.0.0.1 only and prints
 * "listening on PORT". Seed data is read from data/ beside this file and never written; what the
 * app changes (users, comments, quiz submissions, purchases, push tokens, bug reports) goes to the
 * state folder, a new temporary folder when --state is not given. Payment records are read from
 * STATE/payments/<payment request id>.json ({"payment_id": ..., "status": "Credit"}); nothing
 * here writes them, so without one every payment answers unpaid.
 *
 * Bodies the app reads through GZIPInputStream are sent as raw gzip bytes with no
 * Content-Encoding header; request bodies are gzip files (plain JSON is taken too).
 */
'use strict';
const http = require('http');
const fs = require('fs');
const os = require('os');
const path = require('path');
const zlib = require('zlib');
const crypto = require('crypto');

const args = process.argv.slice(2);
const stateFlag = args.indexOf('--state');
const stateDir = stateFlag >= 0 ? path.resolve(args[stateFlag + 1])
    : fs.mkdtempSync(path.join(os.tmpdir(), 'benchmarkbi-state-'));
const portArg = args.find((a, i) => /^\d+$/.test(a) && args[i - 1] !== '--state');
const port = portArg !== undefined ? Number(portArg) : 4000;

const dataDir = path.join(__dirname, 'data');
const s3Dir = path.join(dataDir, 's3');
const seed = name => JSON.parse(fs.readFileSync(path.join(dataDir, name + '.json'), 'utf8'));
fs.mkdirSync(stateDir, {recursive: true});
const load = (name, empty) => {
    const file = path.join(stateDir, name + '.json');
    return fs.existsSync(file) ? JSON.parse(fs.readFileSync(file, 'utf8')) : empty;
};
const save = (name, value) => fs.writeFileSync(path.join(stateDir, name + '.json'), JSON.stringify(value, null, 1));

const news = seed('news');
const notifications = seed('notifications');
const quizzes = seed('quizzes');
const materials = seed('materials');
const registered = load('users', []);
const users = seed('users').concat(registered);
const comments = load('comments', []);                      // {NEWS_ID, userName, userId, comment, date}
const submissions = load('submissions', seed('submissions')); // {QuizID: [Participants]}
const purchases = load('purchases', []);                    // {userId, filename, ..., date}
const tokens = load('tokens', {});                          // mail id -> FCM token
// S3 credentials handed out by /getSC; the S3 side only serves requests signed with this key id.
const s3Key = {aK: 'AKIA' + crypto.randomBytes(8).toString('hex').toUpperCase(),
    sAK: crypto.randomBytes(20).toString('base64')};

const now = () => new Date().toISOString();
const userById = id => users.find(u => u.USER_ID === id);
const userByMail = mail => users.find(u => mail && u.Mail_id.toLowerCase() === String(mail).toLowerCase());

function withComments(item) {
    const added = comments.filter(c => c.NEWS_ID === item.NEWS_ID)
        .map(c => ({userName: c.userName, userId: c.userId, comment: c.comment, date: c.date}));
    return Object.assign({}, item, {comments: (item.comments || []).concat(added)});
}

function materialList(list, userId) {
    return list.map(m => {
        const file = path.join(s3Dir, 'benchmark-app', m.key);
        const paid = purchases.some(p => p.userId === userId && p.filename === m.filename);
        return {filename: m.filename, folder: m.folder, size_bytes: fs.existsSync(file) ? fs.statSync(file).size : 0,
            paid_status: paid, price_rs: m.price_rs, category: m.category, type: m.type};
    });
}

// Rank by net score (Score - NegativeScore), then by the shorter Time.
function ranking(quizId, userId) {
    const list = (submissions[quizId] || []).slice()
        .sort((a, b) => (b.Score - b.NegativeScore) - (a.Score - a.NegativeScore) || a.Time - b.Time);
    const i = list.findIndex(p => p.USER_ID === userId);
    const result = {QuizID: quizId, TotalParticipants: list.length};
    if (i < 0) return Object.assign(result, {message: 'No submission found for this quiz'});
    return Object.assign(result, {Rank: i + 1, Score: list[i].Score, NegativeScore: list[i].NegativeScore});
}

function readBody(req) {
    return new Promise((resolve, reject) => {
        const parts = [];
        req.on('data', d => parts.push(d));
        req.on('end', () => {
            let buf = Buffer.concat(parts);
            try {
                if (buf[0] === 0x1f && buf[1] === 0x8b) buf = zlib.gunzipSync(buf);
                resolve(buf.length ? JSON.parse(buf.toString('utf8')) : {});
            } catch (e) {
                reject(e);
            }
        });
    });
}

const send = (res, status, type, body, headers) => {
    res.writeHead(status, Object.assign({'Content-Type': type, 'Content-Length': body.length}, headers));
    res.end(body);
};
const json = (res, obj) => send(res, 200, 'application/json; charset=utf-8', Buffer.from(JSON.stringify(obj)));
const gzip = (res, obj) => send(res, 200, 'application/gzip', zlib.gzipSync(Buffer.from(JSON.stringify(obj))));

// The app's own API: path -> handler(query, request) answering through res.
const api = {
    '/register': async (q, req, res) => {
        const b = await readBody(req);
        const account = b.gmail || b.facebook || {};
        if (!account.mail_id) return gzip(res, {message: 'No mail id in the sign-up'});
        if (userByMail(account.mail_id)) return gzip(res, {message: 'Account already exists. Please sign in.'});
        const next = 1 + Math.max(1000, ...users.map(u => Number(u.USER_ID.replace(/\D/g, '')) || 0));
        const user = {USER_ID: 'U' + next, UserName: b.UserName || account.name || '', Mobnum: b.Mobnum || '',
            Mail_id: account.mail_id, type: b.type, account: account, Date: now()};
        users.push(user);
        registered.push(user);
        save('users', registered);
        gzip(res, {fresult: user.USER_ID});
    },
    '/login': async (q, req, res) => {
        const b = await readBody(req);
        const user = userByMail((b.gmail || b.facebook || {}).mail_id);
        json(res, user ? {type: 'Existing', UserName: user.UserName, Mobnum: user.Mobnum, USER_ID: user.USER_ID}
            : {type: 'New'});
    },
    '/getAllNews': (q, req, res) => gzip(res, {result: news.map(withComments)}),
    '/getAllNewsD': (q, req, res) => gzip(res, {result: notifications.map(withComments)}),
    '/getNews': (q, req, res) => {
        const item = news.concat(notifications).find(n => n.NEWS_ID === q.get('NEWS_ID'));
        gzip(res, item ? {result: [withComments(item)]} : {message: 'News not found'});
    },
    '/postComments': (q, req, res) => {
        const id = q.get('NEWS_ID');
        if (!news.concat(notifications).some(n => n.NEWS_ID === id)) return gzip(res, {message: 'News not found'});
        if (!userById(q.get('userId'))) return gzip(res, {message: 'User not found'});
        if (!(q.get('comment') || '').trim()) return gzip(res, {message: 'Empty comment'});
        comments.push({NEWS_ID: id, userName: q.get('userName') || '', userId: q.get('userId'),
            comment: q.get('comment'), date: now()});
        save('comments', comments);
        gzip(res, {result: withComments(news.concat(notifications).find(n => n.NEWS_ID === id)).comments});
    },
    '/getAllQuizNames': (q, req, res) => json(res, quizzes.map(z => {
        const copy = Object.assign({}, z);
        delete copy.Questions;
        delete copy.Contents;
        return copy;
    })),
    '/getQuizById': (q, req, res) => {
        const quiz = quizzes.find(z => z.QuizID === q.get('quizId'));
        gzip(res, quiz ? {result: [quiz]} : {message: 'Quiz not found'});
    },
    '/submitQuiz': async (q, req, res) => {
        const b = await readBody(req);
        const entries = b.Participants || [b];
        const quizId = b.QuizID;
        if (!quizzes.some(z => z.QuizID === quizId)) return json(res, {message: 'Quiz not found'});
        if (!entries.length || !entries.every(p => userById(p.USER_ID))) return json(res, {message: 'User not found'});
        const list = submissions[quizId] = submissions[quizId] || [];
        for (const p of entries) {
            const i = list.findIndex(s => s.USER_ID === p.USER_ID);
            const entry = {USER_ID: p.USER_ID, UserName: p.UserName, Time: Number(p.Time) || 0, Date: p.Date || now(),
                Mobnum: p.Mobnum, Mail_id: p.Mail_id, Score: Number(p.Score) || 0,
                NegativeScore: Number(p.NegativeScore) || 0};
            if (i >= 0) list[i] = entry; else list.push(entry);
        }
        save('submissions', submissions);
        json(res, {result: 'Quiz submitted', TotalParticipants: list.length});
    },
    '/getUserQuizRanking': (q, req, res) => json(res, ranking(q.get('quizId'), q.get('userId'))),
    '/getListOfMaterials': (q, req, res) => userById(q.get('userId'))
        ? gzip(res, {result: materialList(materials.others, q.get('userId'))}) : gzip(res, {message: 'User not found'}),
    '/getS3FreeMaterials': (q, req, res) => {
        const list = materialList(materials.study.filter(m => m.folder === q.get('folder')), '');
        gzip(res, list.length ? {result: list} : {result: [], message: 'No updates for Material'});
    },
    '/getPrepMaterials': (q, req, res) => gzip(res, {result: materialList(materials.examprep, '')}),
    '/getSC': (q, req, res) => json(res, userById(q.get('userId')) ? s3Key : {message: 'User not found'}),
    '/validatePurchase': (q, req, res) => {
        const m = materials.study.concat(materials.examprep, materials.others).find(x => x.filename === q.get('filename'));
        if (!m) return json(res, {message: 'File not found'});
        const paid = purchases.some(p => p.userId === q.get('userId') && p.filename === m.filename);
        json(res, {filename: m.filename, paid_status: m.type === 'free' || paid, price_rs: m.price_rs});
    },
    '/updatePurchase': async (q, req, res) => {
        const b = await readBody(req);
        const userId = b.userId || b.USER_ID || b.user_id;
        const m = materials.study.concat(materials.examprep, materials.others).find(x => x.filename === b.filename);
        if (!userById(userId)) return json(res, {message: 'User not found'});
        if (!m) return json(res, {message: 'File not found'});
        const paymentId = b.payment_id || b.paymentID;
        if (!payments().some(r => r.payment_id === paymentId && r.status === 'Credit')) {
            return json(res, {message: 'Payment not verified'});
        }
        if (!purchases.some(p => p.userId === userId && p.filename === m.filename)) {
            purchases.push(Object.assign({}, b, {userId: userId, filename: m.filename, date: now()}));
            save('purchases', purchases);
        }
        json(res, {result: 'Purchase recorded', filename: m.filename, paid_status: true});
    },
    '/updateFCMToken': (q, req, res) => {
        const user = userByMail(q.get('mail_id'));
        if (!user || !q.get('Token')) return json(res, {message: 'User not found'});
        tokens[user.Mail_id] = q.get('Token');
        save('tokens', tokens);
        json(res, {result: 'Token updated'});
    },
    '/sendBugReport': async (q, req, res) => {
        const report = await readBody(req);
        const dir = path.join(stateDir, 'bugreports');
        fs.mkdirSync(dir, {recursive: true});
        const file = path.join(dir, Date.now() + '-' + crypto.randomBytes(3).toString('hex') + '.json');
        fs.writeFileSync(file, JSON.stringify({user_id: req.headers.user_id || '', date: now(), report: report}, null, 1));
        gzip(res, {result: 'Bug report received'});
    }
};

// Payment records: STATE/payments/<payment request id>.json, written by tests alone.
function payments() {
    const dir = path.join(stateDir, 'payments');
    return !fs.existsSync(dir) ? [] : fs.readdirSync(dir).filter(f => f.endsWith('.json')).map(f =>
        Object.assign(JSON.parse(fs.readFileSync(path.join(dir, f), 'utf8')), {id: f.slice(0, -5)}));
}

// Payment-status API: /api/1.1/payment-requests/{id}/{payment_id}
function paymentStatus(id, paymentId, res) {
    const paid = payments().some(r => r.id === id && r.payment_id === paymentId && r.status === 'Credit');
    json(res, {success: true, payment_request: {id: id, status: paid ? 'Completed' : 'Pending',
        payment: {payment_id: paymentId, status: paid ? 'Credit' : 'Failed'}}});
}

const xmlError = (res, status, code, message) => send(res, status, 'application/xml', Buffer.from(
    '<?xml version="1.0" encoding="UTF-8"?>\n<Error><Code>' + code + '</Code><Message>' + message +
    '</Message><RequestId>' + crypto.randomBytes(8).toString('hex') + '</RequestId></Error>'));

// Path-style S3 object: GET or HEAD /<bucket>/<key>, with single byte ranges.
function s3Object(req, res, segments) {
    const bucket = segments[0];
    const key = segments.slice(1).join('/');
    const auth = req.headers.authorization || '';
    const keyId = (auth.match(/Credential=([^/,\s]+)/) || auth.match(/^AWS ([^:]+):/) || [])[1];
    // The news pictures are public objects, loaded with no credentials; every other key is signed.
    const isPublic = bucket === 'benchmark-app' && /^news\/[^/]+\.jpg$/.test(key);
    if (keyId !== s3Key.aK && !isPublic) return xmlError(res, 403, 'AccessDenied', 'Access Denied');
    const file = path.join(s3Dir, bucket, key);
    if (!key || key.split('/').includes('..') || !fs.existsSync(file) || !fs.statSync(file).isFile()) {
        return xmlError(res, 404, 'NoSuchKey', 'The specified key does not exist.');
    }
    const body = fs.readFileSync(file);
    const headers = {'ETag': '"' + crypto.createHash('md5').update(body).digest('hex') + '"',
        'Last-Modified': fs.statSync(file).mtime.toUTCString(), 'Accept-Ranges': 'bytes'};
    let status = 200, part = body;
    const range = /^bytes=(\d*)-(\d*)$/.exec(req.headers.range || '');
    if (range && (range[1] || range[2])) {
        let start = range[1] ? Number(range[1]) : Math.max(0, body.length - Number(range[2]));
        let end = range[1] && range[2] ? Math.min(Number(range[2]), body.length - 1) : body.length - 1;
        if (start >= body.length || start > end) {
            return xmlError(res, 416, 'InvalidRange', 'The requested range is not satisfiable');
        }
        status = 206;
        part = body.subarray(start, end + 1);
        headers['Content-Range'] = 'bytes ' + start + '-' + end + '/' + body.length;
    }
    res.writeHead(status, Object.assign({'Content-Type': 'application/octet-stream', 'Content-Length': part.length}, headers));
    res.end(req.method === 'HEAD' ? undefined : part);
}

const server = http.createServer(async (req, res) => {
    try {
        const url = new URL(req.url, 'http://127.0.0.1');
        const segments = url.pathname.split('/').slice(1).map(decodeURIComponent);
        const status = /^\/api\/1\.1\/payment-requests\/([^/]+)\/([^/]+)\/?$/.exec(url.pathname);
        if (api[url.pathname]) {
            await api[url.pathname](url.searchParams, req, res);
        } else if (status) {
            paymentStatus(decodeURIComponent(status[1]), decodeURIComponent(status[2]), res);
        } else if (segments[0] && fs.existsSync(path.join(s3Dir, path.basename(segments[0]), '.'))
            && (req.method === 'GET' || req.method === 'HEAD')) {
            s3Object(req, res, segments);
        } else {
            send(res, 404, 'application/json', Buffer.from(JSON.stringify({message: 'Not found'})));
        }
    } catch (e) {
        console.error(e);
        if (!res.headersSent) send(res, 400, 'application/json', Buffer.from(JSON.stringify({message: String(e.message)})));
    }
});
server.listen(port, '127.0.0.1', () => console.log('listening on ' + server.address().port + ' state ' + stateDir));
